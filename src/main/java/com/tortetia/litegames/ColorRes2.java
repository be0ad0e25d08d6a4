/*
 * Another group of colour ids copied from R.color; a constant is only an id and gives no colour
 * until it is resolved through Resources.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorRes2 {
    public static final int clickHighlight = R.color.click_highlight;
    public static final int dialog_button_color = R.color.dialog_button_color;
    public static final int link_highlight = R.color.link_highlight;
    /**
     * A separate resource from link_highlight above; the two do not alias.
     */
    public static final int link_highlight_color = R.color.link_highlight_color;
    public static final int status_bar_color = R.color.status_bar_color;
    public static final int text_color_primary = R.color.text_color_primary;
    public static final int text_color_secondary = R.color.text_color_secondary;
    /**
     * Same resource as ColorRes.windowBackground.
     */
    public static final int window_background = R.color.window_background;
}
