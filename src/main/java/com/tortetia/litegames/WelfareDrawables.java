package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WelfareDrawables {
    public static final int exchangeButtonDisabled = R.drawable.exchange_button_disabled;
    public static final int exchangeButtonEnabled = R.drawable.exchange_button_enabled;
    public static final int taskDoneIcon = R.drawable.task_done_icon;
    public static final int taskTodoIcon = R.drawable.task_todo_icon;
}
