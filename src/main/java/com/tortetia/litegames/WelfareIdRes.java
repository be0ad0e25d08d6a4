package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WelfareIdRes {
    public static final int task_button = R.id.task_button;
    public static final int task_description = R.id.task_description;
    public static final int task_divider = R.id.task_divider;
    public static final int task_icon = R.id.task_icon;
    public static final int task_name = R.id.task_name;
}
