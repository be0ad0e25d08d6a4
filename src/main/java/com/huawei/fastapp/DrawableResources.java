/*
 * Copies drawable resource ids from com.huawei.fastapp.R, the unqualified R of this package.
 */
package com.huawei.fastapp;

/**
 * Resource ids under the names that their callers use.
 */
public final class DrawableResources {
    public static final int default_app_icon = R.drawable.default_app_icon;
    /**
     * Dark backgrounds for the menu bottom, container and dialog are drawables separate from the
     * plain menu_dialog_background.
     */
    public static final int menu_bottom_dark_background = R.drawable.menu_bottom_dark_background;
    public static final int menu_container_dark_background = R.drawable.menu_container_dark_background;
    public static final int menu_dialog_background = R.drawable.menu_dialog_background;
    public static final int menu_dialog_dark_background = R.drawable.menu_dialog_dark_background;
    /**
     * Field names drop the ic_ prefix: menu_more reads ic_menu_more and menu_more_secondary reads
     * ic_menu_more_dark.
     */
    public static final int menu_more = R.drawable.ic_menu_more;
    public static final int menu_more_secondary = R.drawable.ic_menu_more_dark;
}
