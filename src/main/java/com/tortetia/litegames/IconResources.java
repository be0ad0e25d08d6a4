/*
 * Holds one resource id as a constant assigned in a static initializer.
 */
package com.tortetia.litegames;

public final class IconResources {
    // Resource id.
    public static final int ICON_RES_ID;

    static {
        ICON_RES_ID = 2131232667;
    }
}
