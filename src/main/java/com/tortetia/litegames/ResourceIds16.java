/*
 * Holds a single static icon resource id, assigned once in a static initializer.
 */
package com.tortetia.litegames;

public final class ResourceIds16 {
    public static final int iconResId;

    static {
        iconResId = 2131165523;
    }
}
