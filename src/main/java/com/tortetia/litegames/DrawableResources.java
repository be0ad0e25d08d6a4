/*
 * Gathers drawable resource ids from the app's own R, from larchpluginapi.R and from
 * androidx.core.R under one class, so callers can use a single name for each. Each field copies
 * the id from its source class.
 */
package com.tortetia.litegames;

/**
 * 资源映射类
 */
public final class DrawableResources {
    /**
     * Back arrows in black and white, plus ic_back and ic_menu at the end, come from this module's
     * own R class.
     */
    public static final int ic_appbar_back_black = R.drawable.ic_appbar_back_black;

    public static final int ic_appbar_back_white = R.drawable.ic_appbar_back_white;

    /**
     * The install-cancel and close icons are read from larchpluginapi.R, so they change if that
     * module's resources change.
     */
    public static final int market_install_cancel_normal = larchpluginapi.R.drawable.market_install_cancel_normal;

    public static final int ic_close_black = larchpluginapi.R.drawable.ic_close_black;

    public static final int ic_close_no_circle_black = larchpluginapi.R.drawable.ic_close_no_circle_black;

    public static final int ic_close_no_circle_white = larchpluginapi.R.drawable.ic_close_no_circle_white;

    public static final int ic_close_white = larchpluginapi.R.drawable.ic_close_white;

    /**
     * The notification backgrounds and icon backgrounds from here through
     * notify_panel_notification_icon_bg are the ids defined by androidx.core.
     */
    public static final int notification_action_background = androidx.core.R.drawable.notification_action_background;

    public static final int notification_bg = androidx.core.R.drawable.notification_bg;

    public static final int notification_bg_low = androidx.core.R.drawable.notification_bg_low;

    public static final int notification_bg_low_normal = androidx.core.R.drawable.notification_bg_low_normal;

    public static final int notification_bg_low_pressed = androidx.core.R.drawable.notification_bg_low_pressed;

    public static final int notification_bg_normal = androidx.core.R.drawable.notification_bg_normal;

    public static final int notification_bg_normal_pressed = androidx.core.R.drawable.notification_bg_normal_pressed;

    public static final int notification_icon_background = androidx.core.R.drawable.notification_icon_background;

    public static final int notification_template_icon_bg = androidx.core.R.drawable.notification_template_icon_bg;

    public static final int notification_template_icon_low_bg = androidx.core.R.drawable.notification_template_icon_low_bg;

    public static final int notification_tile_bg = androidx.core.R.drawable.notification_tile_bg;

    public static final int notify_panel_notification_icon_bg = androidx.core.R.drawable.notify_panel_notification_icon_bg;

    public static final int ic_back = R.drawable.ic_back;
    public static final int ic_menu = R.drawable.ic_menu;
}
