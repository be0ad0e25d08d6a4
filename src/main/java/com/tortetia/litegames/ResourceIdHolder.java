/*
 * Holds a single resource identifier as a compile-time int constant.
 */
package com.tortetia.litegames;

public final class ResourceIdHolder {

    public static final int resourceId = 0x7f030003;
}
