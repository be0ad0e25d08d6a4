/*
 * Holds layout ids from the generated R class under the names that callers use. Each field needs a
 * matching layout resource, or this file does not compile.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutRes {
    /**
     * The upper-case name points to the hot_word_item layout.
     */
    public static final int HOT_WORD_ITEM = R.layout.hot_word_item;
    public static final int points_redeem_item_hasbutton = R.layout.points_redeem_item_hasbutton;
    public static final int points_task_all_card = R.layout.points_task_all_card;
    public static final int points_task_item_card = R.layout.points_task_item_card;
    public static final int welfarecenter_activity_layout = R.layout.welfarecenter_activity_layout;
    public static final int welfarecenter_pop_up_float_window_activity = R.layout.welfarecenter_pop_up_float_window_activity;
    public static final int welfarecenter_pop_up_full_gift = R.layout.welfarecenter_pop_up_full_gift;
    public static final int welfarecenter_pop_up_sheet_item = R.layout.welfarecenter_pop_up_sheet_item;
}
