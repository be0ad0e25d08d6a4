/*
 * Holds one fixed public integer id constant, themeAttrRes.
 */
package com.tortetia.litegames;

public final class ThemeResIds3 {
    public static final int themeAttrRes = 2130969440;
}
