/*
 * Gathers colour ids from the generated R class under the names callers look them up by; each
 * constant holds only the int id, so the colour itself must still be resolved through Resources or
 * a Context.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorRes {
    /**
     * The same id as ColorResIds.backgroundColor, since both point at R.color.background_color.
     */
    public static final int BACKGROUND_COLOR = R.color.background_color;
    public static final int appgallery_color_sub_background = R.color.appgallery_color_sub_background;
    public static final int cropDimmedColor = R.color.crop_dimmed_color;
    public static final int highlight = R.color.highlight;
    public static final int light_appbar_background = R.color.light_appbar_background;
    public static final int normal_title_bar = R.color.normal_title_bar;
    public static final int replied_nick_name_color = R.color.replied_nick_name_color;
    public static final int reply_prefix_color = R.color.reply_prefix_color;
    public static final int status_bar_background = R.color.status_bar_background;
    public static final int titleBarBackground = R.color.title_bar_background;
    public static final int windowBackground = R.color.window_background;
}
