/*
 * Integer resource id constants for two buoy window animation entries.
 */
package com.tortetia.litegames;

public final class StringResIds5 {
    // 0x7f140197
    public static final int BuoyWindowAnim4Left = 2132017559;

    // 0x7f140198
    public static final int BuoyWindowAnim4Right = 2132017560;
}
