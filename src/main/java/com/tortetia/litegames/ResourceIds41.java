/*
 * Holds one int id, set in a static block rather than declared as an inlined constant.
 */
package com.tortetia.litegames;

public final class ResourceIds41 {

    public static final int mainLayoutId;

    static {
        mainLayoutId = 2131099826;
    }
}
