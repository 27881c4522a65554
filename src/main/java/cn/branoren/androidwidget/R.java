package cn.branoren.androidwidget;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class color {
        public static final int keyshare_android_widget_background=0x7f07001f;
        public static final int keyshare_android_widget_black_light=0x7f07001e;
    }
    public static final class dimen {
        public static final int xlistview_footer_height=0x7f0a0003;
        public static final int xlistview_header_height=0x7f0a0002;
        public static final int xlistview_progressbar_width=0x7f0a0001;
    }
    public static final class drawable {
        public static final int keyshare_android_widget_loaing_progress=0x7f020048;
        public static final int keyshare_android_widget_progress_rotate=0x7f020049;
        public static final int xlistview_footer_arrow=0x7f020079;
        public static final int xlistview_header_arrow=0x7f02007a;
    }
    public static final class id {
        public static final int xlistview_footer_arrow=0x7f080081;
        public static final int xlistview_footer_content=0x7f08007e;
        public static final int xlistview_footer_hint_textview=0x7f080080;
        public static final int xlistview_footer_progressbar=0x7f080082;
        public static final int xlistview_footer_text=0x7f08007f;
        public static final int xlistview_header_arrow=0x7f080086;
        public static final int xlistview_header_content=0x7f080083;
        public static final int xlistview_header_hint_textview=0x7f080085;
        public static final int xlistview_header_progressbar=0x7f080087;
        public static final int xlistview_header_text=0x7f080084;
    }
    public static final class layout {
        public static final int xlistview_footer=0x7f030011;
        public static final int xlistview_header=0x7f030012;
    }
    public static final class string {
        public static final int keyshare_utils_byteShort=0x7f06002c;
        public static final int keyshare_utils_fileSizeSuffix=0x7f060032;
        public static final int keyshare_utils_gigabyteShort=0x7f06002f;
        public static final int keyshare_utils_kilobyteShort=0x7f06002d;
        public static final int keyshare_utils_megabyteShort=0x7f06002e;
        public static final int keyshare_utils_petabyteShort=0x7f060031;
        public static final int keyshare_utils_terabyteShort=0x7f060030;
        public static final int xlistview_footer_hint_normal=0x7f06006d;
        public static final int xlistview_footer_hint_ready=0x7f06006e;
        public static final int xlistview_header_hint_normal=0x7f06006b;
        public static final int xlistview_header_hint_ready=0x7f06006c;
        public static final int xlistview_hint_loading=0x7f06006f;
    }
}
