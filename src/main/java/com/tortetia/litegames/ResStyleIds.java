/*
 * Copies three style resource IDs from R into static constants, assigned once in the static
 * initializer when the class loads.
 */
package com.tortetia.litegames;

public final class ResStyleIds {
    public static final int styleFirst;
    public static final int styleSecond;
    public static final int styleThird;

    static {
        styleFirst = R.style.AppFirstStyle;
        styleSecond = R.style.magictime_bounceIn;
        styleThird = R.style.magictime_slideDownRight;
    }
}
