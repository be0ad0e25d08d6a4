package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WelfareDrawableRes {
    public static final int task_icon_placeholder = R.drawable.task_icon_placeholder;
}
