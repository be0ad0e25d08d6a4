/*
 * Holds two fixed integer resource ids, set in a static block, and one color id from R.
 */
package com.tortetia.litegames;

public final class ThemeResIds2 {
    public static final int itemResId;
    public static final int titleResId;

    static {
        itemResId = 2131428042;
        titleResId = 2131429665;
    }

    public static final int primaryTextColor = R.color.primary_text_color;
}
