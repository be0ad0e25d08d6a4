/*
 * Holds two fixed integer resource ids, assigned once in the static initializer.
 */
package com.tortetia.litegames;

public final class ResourceIds37 {
    public static final int primaryResId;
    public static final int secondaryResId;

    static {
        primaryResId = 2131231143;
        secondaryResId = 2131232901;
    }
}
