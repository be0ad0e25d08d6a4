/*
 * Returns true for null or zero-length strings; whitespace counts as content.
 */
package com.tortetia.litegames;

public final class StringEmptyChecker {
    public static boolean isNullOrEmpty(String value) {
        if (value == null || value.length() == 0)
            return true;
        return false;
    }
}
