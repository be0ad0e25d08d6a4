package com.huawei.appgallery.basement.utils;

/**
 * Helpers that turn a possibly null value into a usable one.
 */
public final class NonNullUtils {

    private NonNullUtils() {
    }

    /**
     * The string itself, or "" for null.
     */
    public static String toNonNull(String value) {
        return value == null ? "" : value;
    }
}
