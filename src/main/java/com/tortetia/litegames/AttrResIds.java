/*
 * Holds a fixed table of eight integer ids and a separate constant of three, both public and
 * static.
 */
package com.tortetia.litegames;

public final class AttrResIds {
    public static final int[] attrIds = new int[]{2130969189, 2130969258, 2130969259, 2130969261, 2130969262, 2130969263, 2130969264, 2130969293};
    public static final int attrCount = 3;
}
