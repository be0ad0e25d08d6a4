/*
 * Exposes one attribute resource id as a constant.
 */
package com.tortetia.litegames;

public final class ResIdConstants {
    public static final int resId = R.attr.applyNightOnly;
}
