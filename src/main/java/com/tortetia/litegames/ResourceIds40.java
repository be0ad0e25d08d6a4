/*
 * Holds a single resource id constant, assigned in a static initializer.
 */
package com.tortetia.litegames;

public final class ResourceIds40 {
    public static final int APP_ICON_SIZE;

    static {
        APP_ICON_SIZE = 2131167320;
    }
}
