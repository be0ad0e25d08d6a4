/*
 * Holds locale JSON per package name in one static map shared by all callers. Every method ignores
 * a null or empty package name, except get, which returns a fresh empty object for it. putIfAbsent
 * keeps the first value stored, put overwrites it, and updateLocale edits the stored object in
 * place or creates one with the three locale keys.
 */
package com.huawei.fastapp.api.configuration;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class I18nCache {

    private static Map<String, JSONObject> cache = new HashMap<>();

    public static void putIfAbsent(String pkgname, JSONObject locale) {
        if (TextUtils.isEmpty(pkgname)) {
            return;
        }
        JSONObject jsonObject = cache.get(pkgname);
        // A key mapped to null also counts as absent here, so it gets replaced.
        if (jsonObject == null) {
            cache.put(pkgname, locale);
        }
    }

    public static JSONObject get(String pkgname) {
        if (!TextUtils.isEmpty(pkgname)) {
            return cache.get(pkgname);
        }
        // Unlike a missing key, which yields null, an empty name yields a new empty object.
        return new JSONObject();
    }

    public static void remove(String pkgname) {
        if (TextUtils.isEmpty(pkgname)) {
            return;
        }
        cache.remove(pkgname);
    }

    public static void put(String pkgname, JSONObject locale) {
        if (TextUtils.isEmpty(pkgname)) {
            return;
        }
        cache.put(pkgname, locale);
    }

    public static void updateLocale(String packageName, String language, String countryOrRegion, String languageRegion) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        JSONObject jsonObject = cache.get(packageName);
        // Editing in place means any caller already holding this object from get sees the new
        // values.
        if (jsonObject != null) {
            jsonObject.put("language", language);
            jsonObject.put("countryOrRegion", countryOrRegion);
            jsonObject.put("languageRegion",languageRegion);
        } else {
            jsonObject = new JSONObject();
            jsonObject.put("language", language);
            jsonObject.put("countryOrRegion", countryOrRegion);
            jsonObject.put("languageRegion", languageRegion);
            put(packageName, jsonObject);
        }
    }
}
