/*
 * Holds a single fixed layout resource id as a compile-time constant.
 */
package com.tortetia.litegames;

public final class LayoutResourceIds {
    public static final int layoutResId = 2130968870;
}
