/*
 * Counts the 7-bit groups in a long, read as unsigned: 0 gives 1, 128 gives 2, and any negative
 * value gives 10.
 */
package com.tortetia.litegames;

public class VarIntSizer {

    public static int varIntSize(long intValue) {
        int size = 0;
        do {
            size += 1;
            intValue = intValue >>> 7;
        } while (intValue != 0);

        return size;
    }

}
