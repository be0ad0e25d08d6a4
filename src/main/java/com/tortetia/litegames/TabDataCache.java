/*
 * Process-wide static cache of tab results keyed by string, with a separate set of marked keys.
 * The map and the set are independent: containsKey answers only from the set. So a key can be
 * marked with no data stored, or hold data without being marked; only clearAll empties both.
 * Concurrent collections let several threads use the cache, but marking a key and storing its data
 * do not happen as one step. Null or empty keys are ignored, and getTabData and putTabData also
 * log them.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tab 数据缓存类.
 */
public class TabDataCache {
    private static Map<String, TaskFragment.ResultPair> tabDataMap = new ConcurrentHashMap<>();

    private static CopyOnWriteArraySet<String> keySet = new CopyOnWriteArraySet<>();

    public static void addKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        keySet.add(key);
    }

    public static void clearAll() {
        tabDataMap.clear();
        keySet.clear();
    }

    public static TaskFragment.ResultPair getTabData(String key) {
        if (key == null || key.isEmpty()) {
            AppLogger2.logError("TabDataCache", "get, key = " + key);
            return null;
        }
        // Returns null when no data is stored for the key.
        return tabDataMap.get(key);
    }

    public static boolean containsKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return keySet.contains(key);
    }

    public static void putTabData(String key, TaskFragment.ResultPair data) {
        if (key == null || key.isEmpty()) {
            AppLogger2.logError("TabDataCache", "put, key = " + key);
            return;
        }
        tabDataMap.put(key, data);
    }

    public static void removeTabData(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        tabDataMap.remove(key);
    }

    public static void removeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        keySet.remove(key);
    }
}
