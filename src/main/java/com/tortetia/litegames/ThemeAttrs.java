package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ThemeAttrs {
    public static final int appTheme = R.attr.appTheme;
    public static final int themeOverlay = R.attr.themeOverlay;
}
