package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class IdResourcesExtra {
    public static final int jump_title = R.id.jump_title;
    public static final int leave_tips = R.id.leave_tips;
    public static final int no_remind_checkbox = R.id.no_remind_checkbox;
}
