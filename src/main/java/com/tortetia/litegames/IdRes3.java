/*
 * Each constant repeats a view id from the R class. Most names equal their resource names, and the
 * others are camel-case forms of them.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class IdRes3 {
    public static final int auth_message = R.id.auth_message;
    public static final int auth_password = R.id.auth_password;
    public static final int auth_username = R.id.auth_username;
    public static final int cb_no_remind = R.id.cb_no_remind;
    public static final int controller_bar = R.id.controller_bar;
    public static final int current_time = R.id.current_time;
    public static final int download_file_name = R.id.download_file_name;
    public static final int download_file_size = R.id.download_file_size;
    public static final int duration_time = R.id.duration_time;
    public static final int exit_fullscreen_button = R.id.exit_fullscreen_button;
    public static final int fullscreen_button = R.id.fullscreen_button;
    public static final int h5_pay_webview = R.id.h5_pay_webview;
    public static final int loading_message = R.id.loading_message;
    /**
     * loading_progress and loading_progress_bar are separate ids, so a view declared with one is
     * not found through the other.
     */
    public static final int loading_progress = R.id.loading_progress;
    public static final int loading_progress_bar = R.id.loading_progress_bar;
    public static final int lock_button = R.id.lock_button;
    /**
     * messageText and noRemindCheckBox are the two names that differ from their resources: they
     * hold R.id.message_text and R.id.no_remind_check_box.
     */
    public static final int messageText = R.id.message_text;
    /**
     * no_remind_check_box is a different resource from cb_no_remind above and from the
     * no_remind_checkbox held by IdResourcesExtra, so a view is matched only by the constant that
     * names its own id.
     */
    public static final int noRemindCheckBox = R.id.no_remind_check_box;
    public static final int option_layout = R.id.option_layout;
    public static final int option_title = R.id.option_title;
    public static final int page_indicator = R.id.page_indicator;
    public static final int photo_view = R.id.photo_view;
    public static final int play_button = R.id.play_button;
    public static final int progress = R.id.progress;
    public static final int title = R.id.title;
    public static final int title_bar = R.id.title_bar;
    /**
     * title_text is shared with IdRes2 and IdResources; all three read R.id.title_text.
     */
    public static final int title_text = R.id.title_text;
    public static final int toast_image = R.id.toast_image;
    public static final int toast_message = R.id.toast_message;
    public static final int tv_open_app_hint = R.id.tv_open_app_hint;
    public static final int view_pager = R.id.view_pager;
    public static final int volume_button = R.id.volume_button;
}
