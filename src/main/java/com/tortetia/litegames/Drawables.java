package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class Drawables {
    public static final int theme_badge_style_3 = R.drawable.theme_badge_style_3;
    public static final int theme_badge_style_7 = R.drawable.theme_badge_style_7;
}
