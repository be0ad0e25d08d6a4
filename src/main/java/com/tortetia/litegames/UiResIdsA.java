/*
 * Holds two fixed public integer id constants, first and second.
 */
package com.tortetia.litegames;

public final class UiResIdsA {
    public static final int resIdFirst = 2131101249;

    public static final int resIdSecond = 2131101253;
}
