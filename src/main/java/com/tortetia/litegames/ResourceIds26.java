/*
 * Holds one fixed Android resource id in a static constant that the static initializer assigns
 * once.
 */
package com.tortetia.litegames;

public final class ResourceIds26 {
    public static final int layoutResId;

    static {
        layoutResId = 2131624550;
    }
}
