package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class BarColors {
    public static final int barBackgroundColor = R.color.bar_background_color;
    public static final int barTextColor = R.color.bar_text_color;
    public static final int defaultBarColor = R.color.default_bar_color;
    public static final int guideBarColor = R.color.guide_bar_color;
}
