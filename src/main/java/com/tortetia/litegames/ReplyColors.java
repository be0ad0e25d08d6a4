package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ReplyColors {
    public static final int navigationBarColor = R.color.navigation_bar_color;
    public static final int pageBackground = R.color.page_background;
    public static final int statusBarColor = R.color.status_bar_color;
}
