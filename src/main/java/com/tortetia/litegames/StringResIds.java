package com.tortetia.litegames;

/**
 * The value is assigned in a static block, so it is not a compile-time constant and is not inlined
 * into callers.
 */
public final class StringResIds {
    public static final int APP_NAME_RES;

    static {
        APP_NAME_RES = 2131952892;
    }
}
