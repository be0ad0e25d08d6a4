/*
 * Exposes ten string resource ids. jump_confirm, jump_disabled_today and the leave and open tips
 * point at the same resources that StringResourcesExtra exposes under its own names, so changing
 * one of those resources changes the text read through both classes.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringResources2 {
    public static final int SHARE_TITLE = R.string.share_title;
    public static final int jump_confirm = R.string.jump_confirm;
    public static final int jump_disabled_today = R.string.jump_disabled_today;
    public static final int leave_tips_current_page = R.string.leave_tips_current_page;
    public static final int leave_tips_with_app_name = R.string.leave_tips_with_app_name;
    public static final int locationNotificationText = R.string.location_notification_text;
    public static final int open_app_tips = R.string.open_app_tips;
    public static final int open_other_app_tips = R.string.open_other_app_tips;
    public static final int qg_quick_disposable_cancel = R.string.qg_quick_disposable_cancel;
    public static final int share_to_more = R.string.share_to_more;
}
