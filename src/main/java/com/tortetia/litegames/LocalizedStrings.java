/*
 * Resolves a localized string for a package by mapping its name and looking the key up in a static
 * per-package cache.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.util.HashMap;

public class LocalizedStrings {
    private static final HashMap<String, HashMap<String, String>> cache = new HashMap<>();

    public static String getLocalizedValue(String packageName, String key) {
        packageName = PackageClassMapper.mapClassName(packageName);
        if (TextUtils.isEmpty(packageName)) {
            return key;
        }
        HashMap<String, String> res = cache.get(packageName);
        if (res == null || res.size() == 0) {
            return key;
        }
        // When a map exists but lacks the key, the result is null, not the key.
        return res.get(key);
    }
}
