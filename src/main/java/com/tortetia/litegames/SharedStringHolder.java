/*
 * Process-wide mutable string that starts empty; any caller reads or replaces it without
 * synchronization.
 */
package com.tortetia.litegames;

public class SharedStringHolder {
    private static String value = "";

    public static String getValue() {
        return value;
    }

    public static void setValue(String newValue) {
        value = newValue;
    }
}
