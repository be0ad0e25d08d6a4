/*
 * Null-safe equality, plus a multiply-by-37 combiner for building hash codes field by field.
 */
package com.cocos.loopj.android.http;

// 散列工具类
public final class HashUtils {

    public static boolean equal(Object obj1, Object obj2) {
        if (obj1 == null) {
            return obj2 == null;
        }
        return obj1.equals(obj2);
    }

    public static int hash(int seed, int value) {
        // For example, hash(17, 5) = 17*37+5 = 634; int overflow wraps silently.
        return (seed * 37) + value;
    }

    public static int hashObject(int seed, Object value) {
        return hash(seed, value != null ? value.hashCode() : 0);
    }
}
