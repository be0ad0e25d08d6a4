/*
 * Holds one int resource id, set in a static block so it is not inlined as a compile-time
 * constant.
 */
package com.tortetia.litegames;

public final class ResourceIds6 {

    public static final int DEFAULT_THEME_ID;

    static {
        DEFAULT_THEME_ID = 2130772015;
    }
}
