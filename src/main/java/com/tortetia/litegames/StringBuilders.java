/*
 * Creates a StringBuilder seeded with the given string; null appends "null".
 */
package com.tortetia.litegames;

public final class StringBuilders {
    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }
}
