package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ColorValues {
    public static final int spinnerTextColor = R.color.appgallery_text_color_primary;
}
