package cn.branoren.keysharexuexijidownload;

public final class R {

    public static final class array {
        public static final int xd_grade_all = 2131427329;
        public static final int xd_grade_middle_school = 2131427330;
        public static final int xd_grade_primary_school = 2131427331;
        public static final int xd_subject = 2131427328;
    }

    public static final class color {
        public static final int keyshare_android_widget_background = 2131165215;
        public static final int keyshare_android_widget_black_light = 2131165214;
        public static final int xd_background = 2131165222;
        public static final int xd_black_light = 2131165223;
        public static final int xd_blue = 2131165219;
        public static final int xd_divider_color_grid = 2131165224;
        public static final int xd_green = 2131165216;
        public static final int xd_green_dark = 2131165217;
        public static final int xd_processbar_process = 2131165225;
        public static final int xd_text_red = 2131165221;
        public static final int xd_transparent = 2131165220;
        public static final int xd_white = 2131165218;
    }

    public static final class drawable {
        public static final int keyshare_android_widget_loaing_progress = 2130837576;
        public static final int keyshare_android_widget_progress_rotate = 2130837577;
        public static final int xd_actionbar_background = 2130837615;
        public static final int xd_actionbar_more_menu_p = 2130837616;
        public static final int xd_actionbar_more_menu_s = 2130837617;
        public static final int xd_button_s = 2130837618;
        public static final int xd_decoration = 2130837619;
        public static final int xd_download_icon = 2130837620;
        public static final int xd_ic_action_search = 2130837621;
        public static final int xd_icon = 2130837622;
        public static final int xd_popwin_center = 2130837623;
        public static final int xd_progress_bar_color = 2130837624;
        public static final int xlistview_footer_arrow = 2130837625;
        public static final int xlistview_header_arrow = 2130837626;
    }

    public static final class dimen {
        public static final int appitemlayout_appinfotext_size = 2131361804;
        public static final int appitemlayout_appnametext_size = 2131361803;
        public static final int appitemlayout_imgview_margin = 2131361802;
        public static final int appitemlayout_imgview_width = 2131361801;
        public static final int appitemlayout_margin = 2131361800;
        public static final int appitemlayout_viewline_width = 2131361805;
        public static final int appitemlayout_width = 2131361798;
        public static final int keyshare_download_checkmark_area = 2131361792;
        public static final int xd_actionbar_size = 2131361817;
        public static final int xd_actionbar_title_text_size = 2131361816;
        public static final int xd_appitem_button_height = 2131361807;
        public static final int xd_appitem_button_width = 2131361806;
        public static final int xd_appitem_margin = 2131361797;
        public static final int xd_appitemlayout_height = 2131361799;
        public static final int xd_di_button_text_size = 2131361813;
        public static final int xd_di_content_margin_right = 2131361814;
        public static final int xd_di_image_item_width = 2131361808;
        public static final int xd_di_item_margin_left = 2131361809;
        public static final int xd_di_item_margin_right = 2131361810;
        public static final int xd_di_item_name_size = 2131361811;
        public static final int xd_di_item_state_size = 2131361812;
        public static final int xd_di_name_margin_right = 2131361815;
        public static final int xd_exception_hint = 2131361820;
        public static final int xd_exception_refresh = 2131361821;
        public static final int xd_exception_title = 2131361819;
        public static final int xd_popupWindow_width = 2131361796;
        public static final int xd_progress_bar_width = 2131361818;
        public static final int xlistview_footer_height = 2131361795;
        public static final int xlistview_header_height = 2131361794;
        public static final int xlistview_progressbar_width = 2131361793;
    }

    public static final class id {
        public static final int appIcon = 2131230797;
        public static final int description = 2131230800;
        public static final int paused_text = 2131230802;
        public static final int progress_bar = 2131230801;
        public static final int progress_text = 2131230798;
        public static final int title = 2131230799;
        public static final int xd_download_item_app_name = 2131230837;
        public static final int xd_download_item_icon = 2131230836;
        public static final int xd_download_item_linearLayout = 2131230835;
        public static final int xd_download_item_operate_item = 2131230834;
        public static final int xd_download_item_progress = 2131230839;
        public static final int xd_download_item_state = 2131230838;
        public static final int xd_filter = 2131230856;
        public static final int xd_home_recommend_progressbar = 2131230832;
        public static final int xd_layout_exception = 2131230831;
        public static final int xd_layout_exception_warnning_hint = 2131230844;
        public static final int xd_layout_exception_warnning_refresh = 2131230845;
        public static final int xd_layout_exception_warnning_title = 2131230843;
        public static final int xd_listview = 2131230833;
        public static final int xd_menu_search = 2131230857;
        public static final int xd_popup_window_button = 2131230842;
        public static final int xd_select_sd = 2131230858;
        public static final int xd_spinner_grade = 2131230841;
        public static final int xd_spinner_subject = 2131230840;
        public static final int xlistview_footer_arrow = 2131230849;
        public static final int xlistview_footer_content = 2131230846;
        public static final int xlistview_footer_hint_textview = 2131230848;
        public static final int xlistview_footer_progressbar = 2131230850;
        public static final int xlistview_footer_text = 2131230847;
        public static final int xlistview_header_arrow = 2131230854;
        public static final int xlistview_header_content = 2131230851;
        public static final int xlistview_header_hint_textview = 2131230853;
        public static final int xlistview_header_progressbar = 2131230855;
        public static final int xlistview_header_text = 2131230852;
    }

    public static final class layout {
        public static final int dt_status_bar_ongoing_event_progress_bar = 2130903045;
        public static final int xd_actionbar = 2130903052;
        public static final int xd_activity_main = 2130903053;
        public static final int xd_download_item = 2130903054;
        public static final int xd_filter_layout = 2130903055;
        public static final int xd_layout_exception_warnning = 2130903056;
        public static final int xlistview_footer = 2130903057;
        public static final int xlistview_header = 2130903058;
    }

    public static final class menu {
        public static final int xd_menu_actons = 2131492864;
    }

    public static final class string {
        public static final int keyshare_download_button_cancel_download = 2131099720;
        public static final int keyshare_download_button_queue_for_wifi = 2131099719;
        public static final int keyshare_download_button_start_now = 2131099721;
        public static final int keyshare_download_cancel_running_download = 2131099752;
        public static final int keyshare_download_delete_download = 2131099748;
        public static final int keyshare_download_deselect_all = 2131099754;
        public static final int keyshare_download_dialog_cannot_resume = 2131099743;
        public static final int keyshare_download_dialog_failed_body = 2131099735;
        public static final int keyshare_download_dialog_file_already_exists = 2131099744;
        public static final int keyshare_download_dialog_file_missing_body = 2131099740;
        public static final int keyshare_download_dialog_insufficient_space_on_cache = 2131099742;
        public static final int keyshare_download_dialog_insufficient_space_on_external = 2131099741;
        public static final int keyshare_download_dialog_media_not_found = 2131099745;
        public static final int keyshare_download_dialog_paused_body = 2131099737;
        public static final int keyshare_download_dialog_queued_body = 2131099739;
        public static final int keyshare_download_dialog_running_body = 2131099736;
        public static final int keyshare_download_dialog_title_not_available = 2131099734;
        public static final int keyshare_download_dialog_title_queued_body = 2131099738;
        public static final int keyshare_download_download_error = 2131099731;
        public static final int keyshare_download_download_menu_sort_by_date = 2131099726;
        public static final int keyshare_download_download_menu_sort_by_size = 2131099725;
        public static final int keyshare_download_download_no_application_title = 2131099746;
        public static final int keyshare_download_download_paused = 2131099729;
        public static final int keyshare_download_download_queued = 2131099727;
        public static final int keyshare_download_download_running = 2131099728;
        public static final int keyshare_download_download_success = 2131099730;
        public static final int keyshare_download_download_title = 2131099722;
        public static final int keyshare_download_download_unknown_error = 2131099732;
        public static final int keyshare_download_download_unknown_title = 2131099709;
        public static final int keyshare_download_download_waiting = 2131099733;
        public static final int keyshare_download_keep_queued_download = 2131099751;
        public static final int keyshare_download_missing_title = 2131099724;
        public static final int keyshare_download_no_downloads = 2131099723;
        public static final int keyshare_download_notification_download_complete = 2131099712;
        public static final int keyshare_download_notification_download_failed = 2131099713;
        public static final int keyshare_download_notification_filename_extras = 2131099711;
        public static final int keyshare_download_notification_filename_separator = 2131099710;
        public static final int keyshare_download_notification_need_wifi_for_size = 2131099714;
        public static final int keyshare_download_pause_download = 2131099749;
        public static final int keyshare_download_permdesc_accessAllDownloads = 2131099708;
        public static final int keyshare_download_permdesc_downloadCacheNonPurgeable = 2131099706;
        public static final int keyshare_download_permdesc_downloadCompletedIntent = 2131099704;
        public static final int keyshare_download_permdesc_downloadManager = 2131099700;
        public static final int keyshare_download_permdesc_downloadManagerAdvanced = 2131099702;
        public static final int keyshare_download_permlab_accessAllDownloads = 2131099707;
        public static final int keyshare_download_permlab_downloadCacheNonPurgeable = 2131099705;
        public static final int keyshare_download_permlab_downloadCompletedIntent = 2131099703;
        public static final int keyshare_download_permlab_downloadManager = 2131099699;
        public static final int keyshare_download_permlab_downloadManagerAdvanced = 2131099701;
        public static final int keyshare_download_remove_download = 2131099747;
        public static final int keyshare_download_resume_download = 2131099750;
        public static final int keyshare_download_retry_download = 2131099753;
        public static final int keyshare_download_wifi_recommended_body = 2131099718;
        public static final int keyshare_download_wifi_recommended_title = 2131099717;
        public static final int keyshare_download_wifi_required_body = 2131099716;
        public static final int keyshare_download_wifi_required_title = 2131099715;
        public static final int keyshare_utils_byteShort = 2131099692;
        public static final int keyshare_utils_fileSizeSuffix = 2131099698;
        public static final int keyshare_utils_gigabyteShort = 2131099695;
        public static final int keyshare_utils_kilobyteShort = 2131099693;
        public static final int keyshare_utils_megabyteShort = 2131099694;
        public static final int keyshare_utils_petabyteShort = 2131099697;
        public static final int keyshare_utils_terabyteShort = 2131099696;
        public static final int no_netWork = 2131099773;
        public static final int xd_biology = 2131099790;
        public static final int xd_chemistry = 2131099789;
        public static final int xd_chinese = 2131099785;
        public static final int xd_continue = 2131099770;
        public static final int xd_delete = 2131099771;
        public static final int xd_do_not_tip = 2131099782;
        public static final int xd_download = 2131099768;
        public static final int xd_english = 2131099788;
        public static final int xd_error_network_exception = 2131099761;
        public static final int xd_first_sdcard_problem = 2131099784;
        public static final int xd_geography = 2131099793;
        public static final int xd_have_update = 2131099779;
        public static final int xd_history = 2131099792;
        public static final int xd_math = 2131099786;
        public static final int xd_network_exception_hint = 2131099763;
        public static final int xd_ok = 2131099781;
        public static final int xd_pause = 2131099769;
        public static final int xd_paying = 2131099778;
        public static final int xd_physics = 2131099787;
        public static final int xd_politics = 2131099791;
        public static final int xd_price = 2131099764;
        public static final int xd_price_char = 2131099765;
        public static final int xd_refresh = 2131099762;
        public static final int xd_retry = 2131099772;
        public static final int xd_running = 2131099777;
        public static final int xd_sdcard = 2131099766;
        public static final int xd_sdcard2 = 2131099767;
        public static final int xd_search_label = 2131099760;
        public static final int xd_second_sdcard_problem = 2131099783;
        public static final int xd_success = 2131099774;
        public static final int xd_unknow_error = 2131099776;
        public static final int xd_update_now = 2131099780;
        public static final int xd_waiting = 2131099775;
        public static final int xlistview_footer_hint_normal = 2131099757;
        public static final int xlistview_footer_hint_ready = 2131099758;
        public static final int xlistview_header_hint_normal = 2131099755;
        public static final int xlistview_header_hint_ready = 2131099756;
        public static final int xlistview_hint_loading = 2131099759;
    }

    public static final class style {
        public static final int xd_CustomActionBarTheme = 2131034119;
        public static final int xd_MyActionBar = 2131034120;
        public static final int xd_MyActionBarTitleText = 2131034122;
        public static final int xd_MyActionBar_MenuTextStyle = 2131034121;
        public static final int xd_actionbar_text_default_style = 2131034118;
        public static final int xd_dialog_title = 2131034117;
    }
}
