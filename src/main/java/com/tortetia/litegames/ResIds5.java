/*
 * Holds a single resource id integer, assigned once in a static initializer.
 */
package com.tortetia.litegames;

public final class ResIds5 {

    public static final int resId;

    static {
        resId = 0x7f0e01d2;
    }
}
