/*
 * Holds two consecutive integer resource ids as compile-time constants.
 */
package com.tortetia.litegames;

public final class ResIds8 {

    public static final int resIdFirst = 2131953655;
    public static final int resIdSecond = 2131953656;
}
