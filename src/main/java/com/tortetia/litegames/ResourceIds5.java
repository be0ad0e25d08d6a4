/*
 * Holds one resource identifier as an integer compile-time constant.
 */
package com.tortetia.litegames;

public final class ResourceIds5 {
    public static final int resourceId = 2131034116;
}
