package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class GridDrawables {
    public static final int placeholderDark = R.drawable.placeholder_dark;
    public static final int placeholderLight = R.drawable.placeholder_light;
}
