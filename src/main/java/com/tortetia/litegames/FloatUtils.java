/*
 * Helper that treats floats within a fixed tolerance of zero as zero.
 */
package com.tortetia.litegames;

public class FloatUtils {

    public static boolean isNearZero(float value) {
        // The comparison is strict: 0.000005f counts as zero, 0.00001f does not.
        return Math.abs(value) < 0.00001f;
    }

}
