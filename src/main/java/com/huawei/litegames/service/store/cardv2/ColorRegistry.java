/*
 * Keeps one shared map from string keys to int colours, reached through a single instance.
 */
package com.huawei.litegames.service.store.cardv2;

import java.util.HashMap;
import java.util.Map;

public class ColorRegistry {

    private ColorRegistry() {
    }

    public static ColorRegistry getInstance() {
        return instance;
    }

    private static final ColorRegistry instance = new ColorRegistry();

    private static Map<String, Integer> colors = new HashMap<>();

    public int getColor(String colorKey) {
        if (colors.containsKey(colorKey)) {
            return colors.get(colorKey);
        }
        // Unknown keys yield -1, so a colour stored as -1 looks the same as a missing one.
        return -1;
    }

    public void putColor(String key, int color) {
        // Putting an existing key replaces its earlier colour.
        colors.put(key, color);
    }
}
