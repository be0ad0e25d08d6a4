/*
 * Holds two fixed int constants for use elsewhere; it has no methods.
 */
package com.tortetia.litegames;

public final class ResIdPair {
    public static final int resIdFirst = 2131624027;
    public static final int resIdSecond = 2131624029;
}
