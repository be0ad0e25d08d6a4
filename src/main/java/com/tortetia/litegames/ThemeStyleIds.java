/*
 * Holds two consecutive theme resource ids as compile-time integer constants.
 */
package com.tortetia.litegames;

/**
 * Resource ids.
 */
public final class ThemeStyleIds {
    public static final int THEME_PRIMARY = 2131952016;

    public static final int THEME_SECONDARY = 2131952017;
}
