/*
 * Reports whether an array is null or has zero elements, for any element type.
 */
package com.tortetia.litegames;

public final class ArrayUtils {
    public static <V> boolean isNullOrEmpty(V[] array) {
        return (array == null) || (array.length == 0);
    }
}
