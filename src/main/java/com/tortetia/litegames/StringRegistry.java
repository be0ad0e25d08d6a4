/*
 * Process-wide list of strings: register appends, so duplicates are kept, and isRegistered checks
 * with equals.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class StringRegistry {
    private static final List<String> entries = new ArrayList<>();

    public static boolean isRegistered(String entry) {
        return entries.contains(entry);
    }

    public static void register(String entry) {
        entries.add(entry);
    }
}
