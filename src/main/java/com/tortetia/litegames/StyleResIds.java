/*
 * Holds one style resource id, assigned in a static block rather than inline.
 */
package com.tortetia.litegames;

public final class StyleResIds {
    public static final int STYLE_A;

    static {
        STYLE_A = 2132017641;
    }
}
