package com.huawei.hms.sns;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131100202;
        public static final int emui_color_gray_10 = 2131100203;
        public static final int emui_color_gray_7 = 2131100211;
        public static final int upsdk_blue_text_007dff = 2131101353;
        public static final int upsdk_category_button_select_pressed = 2131101354;
        public static final int upsdk_white = 2131101358;

        private color() {
        }
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131165863;
        public static final int emui_master_subtitle = 2131165871;
        public static final int margin_l = 2131166263;
        public static final int margin_m = 2131166264;
        public static final int margin_xs = 2131166268;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131231599;
        public static final int upsdk_cancel_bg = 2131231600;
        public static final int upsdk_cancel_normal = 2131231601;
        public static final int upsdk_cancel_pressed_bg = 2131231602;
        public static final int upsdk_third_download_bg = 2131231603;
        public static final int upsdk_update_all_button = 2131231604;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 2131296318;
        public static final int allsize_textview = 2131296357;
        public static final int appsize_textview = 2131296477;
        public static final int cancel_bg = 2131296571;
        public static final int cancel_imageview = 2131296573;
        public static final int content_layout = 2131296645;
        public static final int content_textview = 2131296647;
        public static final int divider = 2131296836;
        public static final int download_info_progress = 2131296858;
        public static final int enable_service_text = 2131296863;
        public static final int hms_message_text = 2131297043;
        public static final int hms_progress_bar = 2131297044;
        public static final int hms_progress_text = 2131297045;
        public static final int name_layout = 2131297418;
        public static final int name_textview = 2131297419;
        public static final int scroll_layout = 2131297682;
        public static final int size_layout = 2131297753;
        public static final int third_app_dl_progress_text = 2131297866;
        public static final int third_app_dl_progressbar = 2131297867;
        public static final int third_app_warn_text = 2131297869;
        public static final int version_layout = 2131297992;
        public static final int version_textview = 2131297993;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492907;
        public static final int hms_download_progress = 2131493149;
        public static final int upsdk_app_dl_progress_dialog = 2131493373;
        public static final int upsdk_ota_update_view = 2131493374;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820634;
        public static final int hms_abort = 2131821114;
        public static final int hms_abort_message = 2131821115;
        public static final int hms_base_vmall = 2131821116;
        public static final int hms_bindfaildlg_message = 2131821117;
        public static final int hms_bindfaildlg_title = 2131821118;
        public static final int hms_cancel = 2131821119;
        public static final int hms_check_failure = 2131821120;
        public static final int hms_check_no_update = 2131821121;
        public static final int hms_checking = 2131821122;
        public static final int hms_confirm = 2131821124;
        public static final int hms_download_failure = 2131821125;
        public static final int hms_download_no_space = 2131821126;
        public static final int hms_download_retry = 2131821127;
        public static final int hms_downloading = 2131821128;
        public static final int hms_downloading_loading = 2131821129;
        public static final int hms_downloading_new = 2131821130;
        public static final int hms_gamebox_name = 2131821131;
        public static final int hms_install = 2131821132;
        public static final int hms_install_message = 2131821133;
        public static final int hms_retry = 2131821134;
        public static final int hms_update = 2131821135;
        public static final int hms_update_continue = 2131821136;
        public static final int hms_update_message = 2131821137;
        public static final int hms_update_message_new = 2131821138;
        public static final int hms_update_nettype = 2131821139;
        public static final int hms_update_title = 2131821140;
        public static final int upsdk_app_dl_installing = 2131821616;
        public static final int upsdk_app_download_info_new = 2131821617;
        public static final int upsdk_app_size = 2131821619;
        public static final int upsdk_app_version = 2131821620;
        public static final int upsdk_cancel = 2131821623;
        public static final int upsdk_checking_update_prompt = 2131821624;
        public static final int upsdk_choice_update = 2131821625;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131821626;
        public static final int upsdk_detail = 2131821627;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131821628;
        public static final int upsdk_no_available_network_prompt_toast = 2131821629;
        public static final int upsdk_ota_app_name = 2131821630;
        public static final int upsdk_ota_cancel = 2131821631;
        public static final int upsdk_ota_force_cancel_new = 2131821632;
        public static final int upsdk_ota_notify_updatebtn = 2131821633;
        public static final int upsdk_ota_title = 2131821634;
        public static final int upsdk_storage_utils = 2131821635;
        public static final int upsdk_store_url = 2131821636;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131821637;
        public static final int upsdk_third_app_dl_install_failed = 2131821638;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131821639;
        public static final int upsdk_update_check_no_new_version = 2131821640;
        public static final int upsdk_updating = 2131821641;

        private string() {
        }
    }
}
