/*
 * Holds one public int constant, isResourceFlagSet, as a compile-time value.
 */
package com.tortetia.litegames;

public final class ResourceIds20 {
    public static final int isResourceFlagSet = 2131034122;
}
