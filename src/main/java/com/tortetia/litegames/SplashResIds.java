/*
 * Holds one layout resource ID constant, assigned in a static initializer.
 */
package com.tortetia.litegames;

public final class SplashResIds {

    public static final int LAYOUT_ID;

    static {
        LAYOUT_ID = 2131429922;
    }
}
