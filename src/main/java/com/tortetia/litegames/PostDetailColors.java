package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PostDetailColors {
    public static final int navigation_bar_color = R.color.navigation_bar_color;
    public static final int page_background = R.color.page_background;
    public static final int status_bar_color = R.color.status_bar_color;
}
