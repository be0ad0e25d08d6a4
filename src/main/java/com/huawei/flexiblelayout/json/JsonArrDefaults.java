/*
 * Reads and writes JsonArr elements by a string index. An index that does not parse as an int
 * makes get return null and makes set do nothing.
 */
package com.huawei.flexiblelayout.json;

public final class JsonArrDefaults {

    public static Object get(JsonArr array, String index) {
        try {
            final int i = Integer.parseInt(index);
            return array.get(i);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void set(JsonArr array, String index, Object value) {
        try {
            final int i = Integer.parseInt(index);
            array.set(i, value);
        } catch (NumberFormatException ignored) {
        }
    }
}
