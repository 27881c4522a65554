package cn.branoren.downloadtools;

public final class R {
    public static final class dimen {
        public static final int keyshare_download_checkmark_area=0x7f0a0000;
    }

    public static final class id {
        public static final int appIcon = 0x7f08004d;
        public static final int description = 0x7f080050;
        public static final int paused_text = 0x7f080052;
        public static final int progress_bar = 0x7f080051;
		public static final int progress_text = 0x7f08004e;
        public static final int title = 0x7f08004f;
    }

    public static final class layout {
        public static final int dt_status_bar_ongoing_event_progress_bar=0x7f030005;
    }

    public static final class string {
        public static final int keyshare_download_download_title = 0x7f06004a;
        public static final int keyshare_download_no_downloads = 0x7f06004b;
        public static final int keyshare_download_button_queue_for_wifi=0x7f060047;
        public static final int keyshare_download_button_cancel_download=0x7f060048;
        public static final int keyshare_download_button_start_now=0x7f060049;
        public static final int keyshare_download_wifi_required_title=0x7f060043;
        public static final int keyshare_download_wifi_required_body=0x7f060044;
        public static final int keyshare_download_wifi_recommended_title=0x7f060045;
        public static final int keyshare_download_wifi_recommended_body=0x7f060046;
        public static final int keyshare_download_delete_download=0x7f060064;
        public static final int keyshare_download_resume_download=0x7f060066;
        public static final int keyshare_download_cancel_running_download=0x7f060068;
        public static final int keyshare_download_keep_queued_download=0x7f060067;
        public static final int keyshare_download_pause_download=0x7f060065;
        public static final int keyshare_download_retry_download=0x7f060069;
        public static final int keyshare_download_deselect_all=0x7f06006a;
        public static final int keyshare_download_dialog_file_missing_body=0x7f06005c;
        public static final int keyshare_download_dialog_insufficient_space_on_external=0x7f06005d;
        public static final int keyshare_download_dialog_insufficient_space_on_cache=0x7f06005e;
        public static final int keyshare_download_dialog_cannot_resume=0x7f06005f;
        public static final int keyshare_download_dialog_file_already_exists=0x7f060060;
        public static final int keyshare_download_dialog_media_not_found=0x7f060061;
		public static final int keyshare_download_download_no_application_title=0x7f060062;
        public static final int keyshare_download_remove_download=0x7f060063;
        public static final int keyshare_download_download_error=0x7f060053;
        public static final int keyshare_download_download_success=0x7f060052;
        public static final int keyshare_download_dialog_title_not_available=0x7f060056;
        public static final int keyshare_download_dialog_running_body=0x7f060058;
        public static final int keyshare_download_dialog_paused_body=0x7f060059;
        public static final int keyshare_download_dialog_queued_body=0x7f06005b;
        public static final int keyshare_download_dialog_title_queued_body=0x7f06005a;
        public static final int keyshare_download_dialog_failed_body=0x7f060057;
        public static final int keyshare_download_permdesc_downloadCompletedIntent=0x7f060038;
        public static final int keyshare_download_permdesc_downloadManagerAdvanced=0x7f060036;
        public static final int keyshare_download_download_menu_sort_by_size=0x7f06004d;
        public static final int keyshare_download_download_menu_sort_by_date=0x7f06004e;
        public static final int keyshare_download_permlab_accessAllDownloads=0x7f06003b;
        public static final int keyshare_download_permlab_downloadCacheNonPurgeable=0x7f060039;
        public static final int keyshare_download_permlab_downloadCompletedIntent=0x7f060037;
        public static final int keyshare_download_permlab_downloadManager=0x7f060033;
        public static final int keyshare_download_permdesc_downloadManager=0x7f060034;
        public static final int keyshare_download_permlab_downloadManagerAdvanced=0x7f060035;
        public static final int keyshare_download_permdesc_accessAllDownloads=0x7f06003c;
        public static final int keyshare_download_permdesc_downloadCacheNonPurgeable=0x7f06003a;
        public static final int keyshare_download_notification_filename_separator=0x7f06003e;
        public static final int keyshare_download_notification_filename_extras=0x7f06003f;
        public static final int keyshare_download_notification_download_complete=0x7f060040;
        public static final int keyshare_download_notification_download_failed=0x7f060041;
        public static final int keyshare_download_notification_need_wifi_for_size=0x7f060042;
        public static final int keyshare_download_download_queued=0x7f06004f;
        public static final int keyshare_download_download_running=0x7f060050;
        public static final int keyshare_download_download_paused=0x7f060051;
        public static final int keyshare_download_download_unknown_error=0x7f060054;
        public static final int keyshare_download_download_waiting=0x7f060055;
        public static final int keyshare_utils_byteShort=0x7f06002c;
        public static final int keyshare_utils_kilobyteShort=0x7f06002d;
        public static final int keyshare_utils_megabyteShort=0x7f06002e;
        public static final int keyshare_utils_gigabyteShort=0x7f06002f;
        public static final int keyshare_utils_terabyteShort=0x7f060030;
        public static final int keyshare_utils_petabyteShort=0x7f060031;
        public static final int keyshare_utils_fileSizeSuffix=0x7f060032;
        public static final int keyshare_download_missing_title=0x7f06004c;
        public static final int keyshare_download_download_unknown_title=0x7f06003d;
    }
}
