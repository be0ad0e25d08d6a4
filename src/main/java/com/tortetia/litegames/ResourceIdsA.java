/*
 * Holds a single integer resource id as a compile-time constant.
 */
package com.tortetia.litegames;

public final class ResourceIdsA {
    public static final int resourceId = 2131034121;
}
