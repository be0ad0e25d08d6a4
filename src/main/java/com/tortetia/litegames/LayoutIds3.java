/*
 * Exposes one integer constant, LAYOUT_ID, assigned once in a static initializer.
 */
package com.tortetia.litegames;

public final class LayoutIds3 {
    public static final int LAYOUT_ID;

    static {
        LAYOUT_ID = 2131624217;
    }
}
