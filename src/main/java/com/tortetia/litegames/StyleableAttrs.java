/*
 * Holds constants only: two ints set to zero and three one-element int arrays. All three arrays
 * hold the same value, and nothing here computes or checks them.
 */
package com.tortetia.litegames;

public final class StyleableAttrs {

    public static final int VALUE_ZERO_B = 0;
    public static final int VALUE_ZERO_D = 0;

    public static final int[] ATTR_SET_A = new int[] {2130969200};
    public static final int[] ATTR_SET_B = new int[] {2130969200};
    public static final int[] ATTR_SET_C = new int[] {2130969200};
}
