/*
 * Static, process-wide map from a tab key to the ResultPair loaded for that tab, shared by all
 * callers through static methods. Null or empty keys are rejected: get logs and returns null,
 * while put and remove do nothing.
 */
package com.huawei.appmarket.framework.cardframe.controller;

import android.text.TextUtils;

import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供Tab的数据缓存。
 *
 */
public class TabDataCache {


    private static final String TAG = "TabDataCache";
    /**
     * ConcurrentHashMap allows concurrent access, but it also rejects null values, so put(key,
     * null) throws NullPointerException.
     */
    private static Map<String, TaskFragment.ResultPair> dataCache = new ConcurrentHashMap<String, TaskFragment.ResultPair>();

    public static TaskFragment.ResultPair get(String key) {
        if (key == null || key.isEmpty()) {
            HiAppLog.e(TAG, "get, key = " + key);
            return null;
        }

        // Returns null when nothing is cached under the key.
        return dataCache.get(key);
    }

    public static void put(String key, TaskFragment.ResultPair data) {
        if (key == null || key.isEmpty()) {
            HiAppLog.e(TAG, "put, key = " + key);
            return;
        }

        // Replaces any earlier result for the same key.
        dataCache.put(key, data);
    }

    public static void clear() {
        dataCache.clear();
    }

    /**
     * 清除指定缓存。
     * 
     * @param key 缓存关键字
     */
    public static void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        dataCache.remove(key);
    }

}
