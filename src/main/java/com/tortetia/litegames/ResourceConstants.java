/*
 * Exposes one integer resource identifier, fixed in a static initializer.
 */
package com.tortetia.litegames;

public final class ResourceConstants {
    public static final int resourceId;

    static {
        resourceId = 2131034122;
    }
}
