/*
 * Holds a single fixed animation resource id as a compile-time constant.
 */
package com.tortetia.litegames;

public final class AnimResourceIds {
    public static final int animResId = 2130771981;
}
