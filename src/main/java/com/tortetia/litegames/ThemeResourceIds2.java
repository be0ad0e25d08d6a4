/*
 * Holds four public int constants that other code reads by name; nothing here computes or changes
 * them.
 */
package com.tortetia.litegames;

public final class ThemeResourceIds2 {
    public static final int resourceIdA = 0x7f110028;
    public static final int resourceIdB = 0x7f11002a;
    public static final int resourceIdC = 0x7f11002b;
    public static final int resourceIdD = 0x7f11002c;
    
}
