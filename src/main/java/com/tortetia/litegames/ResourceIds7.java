/*
 * Holds a single compile-time int constant named resourceId.
 */
package com.tortetia.litegames;

public final class ResourceIds7 {
    public static final int resourceId = 2131428032;
}
