package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppColors {
    public static final int defaultTextColor = R.color.default_text_color;
}
