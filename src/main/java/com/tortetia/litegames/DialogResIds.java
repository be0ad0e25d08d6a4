/*
 * Holds two fixed integer resource ids, each assigned once in the static initializer.
 */
package com.tortetia.litegames;

public final class DialogResIds {
    public static final int firstResId;
    public static final int secondResId;

    static {
        firstResId = 2131820630;
        secondResId = 2131820631;
    }
}
