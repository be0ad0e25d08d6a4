/*
 * Gives string resource ids names as int constants: one literal app-name id, plus fields that copy
 * R.string entries, so callers reach texts through this class.
 */
package com.tortetia.litegames;

public final class StringResIds {
    /**
     * Because it is assigned in the static block, this is not a compile-time constant, so it is
     * not inlined into other classes and cannot be a switch case label.
     */
    public static final int APP_NAME_RES;

    static {
        // A fixed literal that, unlike the fields below, does not follow regenerated resource ids.
        APP_NAME_RES = 2131952892;
    }

    /**
     * Each field below takes its R.string value when the class initializes, so a renamed or
     * removed resource fails the build here rather than where it is used.
     */
    public static final int ACTION_BAR_TITLE = R.string.action_bar_title;
    public static final int CONFIRM_BUTTON = R.string.confirm_button;
    public static final int DELETE_ALL_MESSAGE = R.string.delete_all_message;
    public static final int DELETE_SINGLE_MESSAGE_FORMAT = R.string.delete_single_message_format;
    public static final int EVENT_CATEGORY = R.string.event_category;
    public static final int GIFT_NAME_LINK = R.string.gift_name_link;
    public static final int NETWORK_ERROR = R.string.network_error;
    public static final int PAGE_NAME = R.string.page_name;
    public static final int PERMISSION_MESSAGE = R.string.permission_message;
    public static final int PERMISSION_TITLE = R.string.permission_title;
    public static final int SETTINGS_BUTTON = R.string.settings_button;
    public static final int SIGN_IN_ERROR = R.string.sign_in_error;
    public static final int SIGN_IN_FAILED = R.string.sign_in_failed;
    public static final int SIGN_IN_SUCCESS = R.string.sign_in_success;
    public static final int UNPARSED_APK_LABEL = R.string.unparsed_apk_label;
    /**
     * Casing differs between fields, but each value is the R.string entry named by the field name
     * in lower snake case, for example cancelStringRes and cancel_string_res.
     */
    public static final int cancelStringRes = R.string.cancel_string_res;
    public static final int channelName = R.string.channel_name;
    public static final int closeDesc = R.string.close_desc;
    public static final int countryNameHk = R.string.country_name_hk;
    public static final int countryNameMk = R.string.country_name_mk;
    public static final int countryNameMo = R.string.country_name_mo;
    public static final int countryNameTw = R.string.country_name_tw;
    public static final int default_failure = R.string.default_failure;
    public static final int empty_points_text = R.string.empty_points_text;
    public static final int errorText = R.string.error_text;
    public static final int expired_points_format = R.string.expired_points_format;
    public static final int load_failed = R.string.load_failed;
    public static final int login_prompt = R.string.login_prompt;
    /**
     * Similar names still have separate ids, for instance noDataText and no_data, so editing one
     * text leaves the other unchanged.
     */
    public static final int net_change_cancel = R.string.net_change_cancel;
    public static final int net_change_continue = R.string.net_change_continue;
    public static final int net_change_message = R.string.net_change_message;
    public static final int net_change_message_mobile = R.string.net_change_message_mobile;
    public static final int net_change_title = R.string.net_change_title;
    public static final int nextDesc = R.string.next_desc;
    public static final int noDataText = R.string.no_data_text;
    public static final int no_data = R.string.no_data;
    public static final int no_network = R.string.no_network;
    public static final int okStringRes = R.string.ok_string_res;
    public static final int playPauseDesc = R.string.play_pause_desc;
    public static final int previousDesc = R.string.previous_desc;
    public static final int promptStringRes = R.string.prompt_string_res;
    public static final int response_failure = R.string.response_failure;
    public static final int retryText = R.string.retry_text;
    public static final int reward_format = R.string.reward_format;
    public static final int reward_success = R.string.reward_success;
    public static final int sign_in_text = R.string.sign_in_text;
    public static final int signed_text = R.string.signed_text;
    public static final int today_text = R.string.today_text;
}
