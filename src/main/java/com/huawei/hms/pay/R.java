package com.huawei.hms.pay;

/**
 * class pay R
 */
public final class R {
    private R() {
    }

    /**
     * class color
     */
    public static final class color {
        /**
         * emui_color_gray_1
         */
        public static final int emui_color_gray_1 = 0x7f06029c;

        /**
         * emui_color_gray_10
         */
        public static final int emui_color_gray_10 = 0x7f06029d;

        /**
         * emui_color_gray_7
         */
        public static final int emui_color_gray_7 = 0x7f0602a3;

        /**
         * upsdk_color_gray_1
         */
        public static final int upsdk_color_gray_1 = 0x7f0609fa;

        /**
         * upsdk_color_gray_10
         */
        public static final int upsdk_color_gray_10 = 0x7f0609fb;

        /**
         * upsdk_color_gray_7
         */
        public static final int upsdk_color_gray_7 = 0x7f0609fc;

        /**
         * emui_white
         */
        public static final int emui_white = com.tortetia.litegames.R.color.emui_white;

        private color() {
        }
    }

    /**
     * class dimen
     */
    public static final class dimen {
        /**
         * upsdk_margin_l
         */
        public static final int upsdk_margin_l = 0x7f070880;

        /**
         * upsdk_margin_m
         */
        public static final int upsdk_margin_m = 0x7f070881;

        /**
         * upsdk_margin_xs
         */
        public static final int upsdk_margin_xs = 0x7f070882;

        /**
         * upsdk_master_body_2 Body 2
         */
        public static final int upsdk_master_body_2 = 0x7f070883;

        /**
         * upsdk_master_subtitle Subsidiary title
         */
        public static final int upsdk_master_subtitle = 0x7f070884;

        private dimen() {
        }
    }

    /**
     * class drawable
     */
    public static final class drawable {
        /**
         * upsdk_cancel_bg
         */
        public static final int upsdk_cancel_bg = 0x7f0808f7;

        /**
         * upsdk_cancel_normal
         */
        public static final int upsdk_cancel_normal = 0x7f0808f8;

        /**
         * upsdk_cancel_pressed_bg
         */
        public static final int upsdk_cancel_pressed_bg = 0x7f0808f9;

        /**
         * upsdk_third_download_bg
         */
        public static final int upsdk_third_download_bg = 0x7f0808fa;

        private drawable() {
        }
    }

    /**
     * class id
     */
    public static final class id {
        /**
         * action
         */
        public static final int action = 0x7f0b0049;

        /**
         * allsize_textview
         */
        public static final int allsize_textview = 0x7f0b00a8;

        /**
         * appsize_textview
         */
        public static final int appsize_textview = 0x7f0b0167;

        /**
         * cancel_bg
         */
        public static final int cancel_bg = 0x7f0b020e;

        /**
         * cancel_imageview
         */
        public static final int cancel_imageview = 0x7f0b0210;

        /**
         * content_layout
         */
        public static final int content_layout = 0x7f0b02c6;

        /**
         * content_textview
         */
        public static final int content_textview = 0x7f0b02c9;

        /**
         * divider
         */
        public static final int divider = 0x7f0b040b;

        /**
         * download_info_progress
         */
        public static final int download_info_progress = 0x7f0b041e;

        /**
         * enable_service_text
         */
        public static final int enable_service_text = 0x7f0b043b;

        /**
         * hms_message_text
         */
        public static final int hms_message_text = 0x7f0b063b;

        /**
         * hms_progress_bar
         */
        public static final int hms_progress_bar = 0x7f0b063c;

        /**
         * hms_progress_text
         */
        public static final int hms_progress_text = 0x7f0b063d;

        /**
         * name_layout
         */
        public static final int name_layout = 0x7f0b08dc;

        /**
         * name_textview
         */
        public static final int name_textview = 0x7f0b08dd;

        /**
         * scroll_layout
         */
        public static final int scroll_layout = 0x7f0b0b40;

        /**
         * size_layout
         */
        public static final int size_layout = 0x7f0b0b99;

        /**
         * third_app_dl_progress_text
         */
        public static final int third_app_dl_progress_text = 0x7f0b0c6f;

        /**
         * third_app_dl_progressbar
         */
        public static final int third_app_dl_progressbar = 0x7f0b0c70;

        /**
         * third_app_warn_text
         */
        public static final int third_app_warn_text = 0x7f0b0c72;

        /**
         * version_layout
         */
        public static final int version_layout = 0x7f0b0d61;

        /**
         * version_textview
         */
        public static final int version_textview = 0x7f0b0d62;

        /**
         * back_icon
         */
        public static final int back_icon = com.tortetia.litegames.R.id.back_icon;

        private id() {
        }
    }

    /**
     * class layout
     */
    public static final class layout {
        /**
         * activity_endisable_service
         */
        public static final int activity_endisable_service = 0x7f0e0030;

        /**
         * hms_download_progress
         */
        public static final int hms_download_progress = 0x7f0e024b;

        /**
         * upsdk_app_dl_progress_dialog
         */
        public static final int upsdk_app_dl_progress_dialog = 0x7f0e041b;

        /**
         * upsdk_ota_update_view
         */
        public static final int upsdk_ota_update_view = 0x7f0e041c;

        private layout() {
        }
    }

    /**
     * class string
     */
    public static final class string {
        /**
         * hms_abort
         */
        public static final int hms_abort = 0x7f130513;

        /**
         * hms_abort_message
         */
        public static final int hms_abort_message = 0x7f130514;

        /**
         * hms_bindfaildlg_message
         */
        public static final int hms_bindfaildlg_message = 0x7f130516;

        /**
         * hms_bindfaildlg_title
         */
        public static final int hms_bindfaildlg_title = 0x7f130517;

        /**
         * hms_cancel
         */
        public static final int hms_cancel = 0x7f130518;

        /**
         * hms_check_failure
         */
        public static final int hms_check_failure = 0x7f13051b;

        /**
         * hms_checking
         */
        public static final int hms_checking = 0x7f13051c;

        /**
         * hms_confirm
         */
        public static final int hms_confirm = 0x7f13051e;

        /**
         * hms_download_failure
         */
        public static final int hms_download_failure = 0x7f13051f;

        /**
         * hms_download_no_space
         */
        public static final int hms_download_no_space = 0x7f130520;

        /**
         * hms_download_retry
         */
        public static final int hms_download_retry = 0x7f130521;

        /**
         * hms_downloading_loading
         */
        public static final int hms_downloading_loading = 0x7f130522;

        /**
         * hms_install
         */
        public static final int hms_install = 0x7f13052c;

        /**
         * hms_install_message
         */
        public static final int hms_install_message = 0x7f13052f;

        /**
         * hms_is_spoof
         */
        public static final int hms_is_spoof = 0x7f130530;

        /**
         * hms_retry
         */
        public static final int hms_retry = 0x7f130535;

        /**
         * hms_spoof_hints
         */
        public static final int hms_spoof_hints = 0x7f130536;

        /**
         * hms_update
         */
        public static final int hms_update = 0x7f130537;

        /**
         * hms_update_continue
         */
        public static final int hms_update_continue = 0x7f130538;

        /**
         * hms_update_message
         */
        public static final int hms_update_message = 0x7f130539;

        /**
         * hms_update_message_new
         */
        public static final int hms_update_message_new = 0x7f13053a;

        /**
         * hms_update_nettype
         */
        public static final int hms_update_nettype = 0x7f13053b;

        /**
         * hms_update_title
         */
        public static final int hms_update_title = 0x7f13053c;

        /**
         * upsdk_app_download_info_new
         */
        public static final int upsdk_app_download_info_new = 0x7f13091b;

        /**
         * upsdk_app_download_installing
         */
        public static final int upsdk_app_download_installing = 0x7f13091c;

        /**
         * upsdk_app_size
         */
        public static final int upsdk_app_size = 0x7f13091d;

        /**
         * upsdk_app_version
         */
        public static final int upsdk_app_version = 0x7f13091e;

        /**
         * upsdk_appstore_install
         */
        public static final int upsdk_appstore_install = 0x7f13091f;

        /**
         * upsdk_cancel
         */
        public static final int upsdk_cancel = 0x7f130920;

        /**
         * upsdk_checking_update_prompt
         */
        public static final int upsdk_checking_update_prompt = 0x7f130921;

        /**
         * upsdk_choice_update
         */
        public static final int upsdk_choice_update = 0x7f130922;

        /**
         * upsdk_detail
         */
        public static final int upsdk_detail = 0x7f130923;

        /**
         * upsdk_getting_message_fail_prompt_toast
         */
        public static final int upsdk_getting_message_fail_prompt_toast = 0x7f130924;

        /**
         * upsdk_mobile_dld_warn
         */
        public static final int upsdk_mobile_dld_warn = 0x7f130925;

        /**
         * upsdk_no_available_network_prompt_toast
         */
        public static final int upsdk_no_available_network_prompt_toast = 0x7f130926;

        /**
         * upsdk_ota_app_name
         */
        public static final int upsdk_ota_app_name = 0x7f130927;

        /**
         * upsdk_ota_cancel
         */
        public static final int upsdk_ota_cancel = 0x7f130928;

        /**
         * upsdk_ota_force_cancel_new
         */
        public static final int upsdk_ota_force_cancel_new = 0x7f130929;

        /**
         * upsdk_ota_notify_updatebtn
         */
        public static final int upsdk_ota_notify_updatebtn = 0x7f13092a;

        /**
         * upsdk_ota_title
         */
        public static final int upsdk_ota_title = 0x7f13092b;

        /**
         * upsdk_storage_utils
         */
        public static final int upsdk_storage_utils = 0x7f13092c;

        /**
         * upsdk_third_app_dl_cancel_download_prompt_ex
         */
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f13092d;

        /**
         * upsdk_third_app_dl_install_failed
         */
        public static final int upsdk_third_app_dl_install_failed = 0x7f13092e;

        /**
         * upsdk_third_app_dl_sure_cancel_download
         */
        public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f13092f;

        /**
         * upsdk_update_check_no_new_version
         */
        public static final int upsdk_update_check_no_new_version = 0x7f130930;

        /**
         * app_name
         */
        public static final int app_name = com.tortetia.litegames.R.string.app_name;

        private string() {
        }
    }

    /**
     * class style
     */
    public static final class style {
        /**
         * Base_Translucent
         */
        public static final int Base_Translucent = 0x7f14018d;

        private style() {
        }
    }
}
