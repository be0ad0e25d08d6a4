/*
 * Holds one constant layout resource id, set in its static initializer.
 */
package com.tortetia.litegames;

public final class ResIdHolder2 {

    public static final int layoutId;

    static {
        layoutId = 2130969849;
    }
}
