/*
 * Exposes seven string resource ids. Six are resources that StringResources2 also names:
 * leave_current_page_tips, leave_page_tips, open_named_app and open_other_app rename theirs, and
 * jump_cancel has no counterpart there.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringResourcesExtra {
    public static final int jump_cancel = R.string.jump_cancel;
    public static final int jump_confirm = R.string.jump_confirm;
    public static final int jump_disabled_today = R.string.jump_disabled_today;
    public static final int leave_current_page_tips = R.string.leave_tips_current_page;
    public static final int leave_page_tips = R.string.leave_tips_with_app_name;
    public static final int open_named_app = R.string.open_app_tips;
    public static final int open_other_app = R.string.open_other_app_tips;
}
