/*
 * Holds one theme resource id, assigned once in a static initializer.
 */
package com.tortetia.litegames;

public final class ThemeResources2 {
    public static final int appTheme;

    static {
        appTheme = 2132017562;
    }
}
