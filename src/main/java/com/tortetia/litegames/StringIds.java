/*
 * Gives string resource ids a second name that callers read. Each field holds the same int as its
 * R.string entry, and callers pass it to a resource lookup such as Context.getString to get the
 * text. The fields hold ids, not text, so the compiler accepts them for any int parameter, but
 * only a resource lookup makes sense of them. Removing or renaming a resource in the resource
 * files breaks compilation here rather than at a caller.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringIds {
    /**
     * Upper-case, camel-case and snake-case fields are all the same kind of int id, and the
     * spelling of a field name carries no meaning. To trace a text, search for the resource name
     * on the right-hand side.
     */
    public static final int DEFAULT_DISPLAY_TEXT = R.string.default_display_text;
    public static final int PAUSED_DESC = R.string.paused_desc;
    public static final int STARTED_DESC = R.string.started_desc;
    public static final int accessibilityBottomHide = R.string.accessibility_bottom_hide;
    public static final int accessibilityBottomShow = R.string.accessibility_bottom_show;
    public static final int appName = R.string.app_name;
    public static final int bindButton = R.string.bind_button;
    public static final int bindDialogMessage = R.string.bind_dialog_message;
    public static final int bindDialogTitle = R.string.bind_dialog_title;
    public static final int buttonText = R.string.button_text;
    public static final int cardPlayDescription = R.string.card_play_description;
    /**
     * comment_title, like the policy fields further down, keeps the resource's own snake-case
     * name, while most fields rename theirs. A renamed resource is changed only on the right-hand
     * side, and callers keep compiling.
     */
    public static final int comment_title = R.string.comment_title;
    public static final int commonError = R.string.common_error;
    public static final int couponReportId = R.string.coupon_report_id;
    public static final int defaultSearchHint = R.string.default_search_hint;
    public static final int headLoggedInId = R.string.head_logged_in_id;
    public static final int headLoggedOutId = R.string.head_logged_out_id;
    /**
     * hoursPlayed, hoursTotal, minutesPlayed and minutesTotal are four separate resources, so each
     * unit and each total has its own text to translate.
     */
    public static final int hoursPlayed = R.string.hours_played;
    public static final int hoursTotal = R.string.hours_total;
    public static final int hwCoinReportId = R.string.hw_coin_report_id;
    public static final int installMessage = R.string.install_message;
    public static final int installTitle = R.string.install_title;
    public static final int loadingMessage = R.string.loading_message;
    public static final int lockDescription = R.string.lock_description;
    public static final int loginFormat = R.string.login_format;
    public static final int loginPromptText = R.string.login_prompt_text;
    public static final int minutesPlayed = R.string.minutes_played;
    public static final int minutesTotal = R.string.minutes_total;
    public static final int mutedDescription = R.string.muted_description;
    public static final int myAssetsTitle = R.string.my_assets_title;
    public static final int noNetworkMessage = R.string.no_network_message;
    public static final int noNetworkToast = R.string.no_network_toast;
    public static final int notLoginText = R.string.not_login_text;
    public static final int pauseDescription = R.string.pause_description;
    public static final int playDescription = R.string.play_description;
    public static final int playFailedMessage = R.string.play_failed_message;
    public static final int policy_load_error = R.string.policy_load_error;
    public static final int policy_title = R.string.policy_title;
    public static final int primaryPageName = R.string.primary_page_name;
    public static final int progressDescription = R.string.progress_description;
    public static final int secondaryPageName = R.string.secondary_page_name;
    public static final int speedDescription = R.string.speed_description;
    /**
     * The two start image fields point at distinct resources. Swapping them here changes which
     * text every caller gets, with no compile error.
     */
    public static final int startImageErrorEvent = R.string.start_image_error_event;
    public static final int startImageInfoEvent = R.string.start_image_info_event;
    public static final int translateNotice = R.string.translate_notice;
    public static final int translateNoticeConfirm = R.string.translate_notice_confirm;
    public static final int translateNoticeTitle = R.string.translate_notice_title;
    public static final int unmutedDescription = R.string.unmuted_description;
    public static final int updateMessage = R.string.update_message;
    public static final int updateTitle = R.string.update_title;
}
