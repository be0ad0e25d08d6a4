package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ThemeIds {
    public static final int BAR_COLOR = R.color.media_bar_color;
    public static final int BAR_DRAWABLE = R.color.appgallery_color_background;
}
