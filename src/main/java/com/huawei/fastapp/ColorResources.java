package com.huawei.fastapp;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorResources {
    public static final int menu_text_dark = R.color.menu_text_dark;
    public static final int menu_title_dark = R.color.menu_title_dark;
    public static final int statusBarBackground = R.color.status_bar_background;
    public static final int titleBarBackground = R.color.title_bar_background;
    public static final int titleBarText = R.color.title_bar_text;
}
