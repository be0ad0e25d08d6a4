/*
 * Exposes ids for dialog colors and drawables as int constants, drawn from both R.color and
 * R.drawable.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DialogColors {
    /**
     * The ids come from two resource types, so each must be resolved with the matching call:
     * getDrawable for R.drawable entries and getColor for R.color entries.
     */
    public static final int action_sheet_item_bg = R.drawable.action_sheet_item_bg;
    public static final int app_icon_placeholder = R.color.app_icon_placeholder;
    public static final int confirm_only_bg = R.drawable.confirm_only_bg;
    public static final int default_icon = R.color.default_icon;
    public static final int dialogBackground = R.color.dialog_background;
    public static final int dialogForeground = R.color.dialog_foreground;
    public static final int loading_icon = R.drawable.loading_icon;
    public static final int shortcut_add_background_dark = R.drawable.shortcut_add_background_dark;
    public static final int shortcut_close_dark = R.drawable.shortcut_close_dark;
    public static final int toast_default_icon = R.drawable.toast_default_icon;
}
