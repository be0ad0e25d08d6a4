/*
 * Holds two style resource ids as constants, assigned once when the class loads.
 */
package com.tortetia.litegames;

public final class ThemeResourceIds {
    public static final int firstStyleId;
    public static final int secondStyleId;

    static {
        firstStyleId = 2131820608;
        secondStyleId = 2131820628;
    }
}
