/*
 * Holds one style resource id as a constant that is assigned in a static initializer.
 */
package com.tortetia.litegames;

public final class ResIds6 {
    public static final int styleResId;

    static {
        styleResId = 2131951922;
    }
}
