/*
 * Holds a single layout resource id as a compile-time int constant.
 */
package com.tortetia.litegames;

public final class ResourceIds17 {
    public static final int layoutResId = 2131034122;
}
