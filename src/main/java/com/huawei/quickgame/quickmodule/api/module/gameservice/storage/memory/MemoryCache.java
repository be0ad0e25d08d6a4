/*
 * Keeps process-wide in-memory data in two levels: an outer map from a class tag to an inner map
 * from key to value. getBundle is the single entry point and routes "query", "update" or "delete"
 * to the matching private step on the shared instance. Updates copy every non-null entry of a
 * Bundle into the tag's map, queries copy a stored value back out under "value", and deletes drop
 * listed keys or the whole inner map.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {
    private static final int CAPACITY = 8;
    private static final String TAG = "MemoryCache";
    private static MemoryCache memoryCache;
    /**
     * The outer map is concurrent; each inner map is an ArrayMap created in startUpdate, the only
     * place that stores into this map.
     */
    private final Map<String, Map<String, Object>> dataCollection = new ConcurrentHashMap(8);

    /**
     * Creates the single instance lazily on first call; both the method and the block lock on the
     * class, so at most one instance is built.
     */
    protected static synchronized MemoryCache getInstance() {
        MemoryCache instance;
        synchronized (MemoryCache.class) {
            if (memoryCache == null) {
                memoryCache = new MemoryCache();
            }
            instance = memoryCache;
        }
        return instance;
    }

    /**
     * Writes value under the fixed key "value", testing Parcelable first, then String and the
     * boxed primitives; a null value or null bundle is a no-op, and any other type is only logged.
     */
    private void putValue(Bundle bundle, Object value) {
        if (bundle != null && value != null) {
            if (value instanceof Parcelable) {
                bundle.putParcelable("value", (Parcelable) value);
            } else if (value instanceof String) {
                bundle.putString("value", (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt("value", ((Integer) value).intValue());
            } else if (value instanceof Long) {
                bundle.putLong("value", ((Long) value).longValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean("value", ((Boolean) value).booleanValue());
            } else if (value instanceof Double) {
                bundle.putDouble("value", (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat("value", ((Float) value).floatValue());
            } else if (value instanceof Byte) {
                bundle.putByte("value", ((Byte) value).byteValue());
            } else {
                FastLogUtils.wF(TAG, "params error");
            }
        }
    }

    private void startDelete(@NonNull String classTag, @Nullable Bundle extras) {
        // An unknown or empty tag, or null extras, does nothing.
        if (extras != null && !TextUtils.isEmpty(classTag) && this.dataCollection.containsKey(classTag)) {
            String[] keys = extras.getStringArray("keys");
            Map<String, Object> map = this.dataCollection.get(classTag);
            if (map != null) {
                // A Bundle without a "keys" array, as MemoryProviderHelper.clear sends, empties
                // the tag's whole map.
                if (keys == null) {
                    map.clear();
                    return;
                }
                for (String key : keys) {
                    map.remove(key);
                }
            }
        }
    }

    private Bundle startQuery(@NonNull String classTag, @Nullable Bundle extras) {
        if (!TextUtils.isEmpty(classTag) && extras != null) {
            if (!this.dataCollection.containsKey(classTag)) {
                return new Bundle();
            }
            Map<String, Object> map = this.dataCollection.get(classTag);
            if (map == null) {
                return new Bundle();
            }
            Bundle result = new Bundle();
            // Only the key names of extras matter and their values are ignored. Each found value
            // overwrites "value", so with several keys the last supported non-null one visited
            // wins.
            for (String key : extras.keySet()) {
                putValue(result, map.get(key));
            }
            return result;
        }
        return new Bundle();
    }

    private void startUpdate(@NonNull String classTag, @Nullable Bundle extras) {
        Map<String, Object> map;
        if (TextUtils.isEmpty(classTag) || extras == null) {
            FastLogUtils.wF(TAG, "params error, method:" + classTag);
            return;
        }
        if (!this.dataCollection.containsKey(classTag)) {
            map = new ArrayMap<>(8);
        } else {
            map = this.dataCollection.get(classTag);
        }
        if (map == null) {
            map = new ArrayMap<>(8);
        }
        // Sets the class loader before the Bundle is read, so Parcelable values are unparcelled
        // with this class's loader.
        extras.setClassLoader(getClass().getClassLoader());
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null) {
                map.put(key, value);
            }
        }
        // Putting the map back is what registers a newly created map for the tag.
        this.dataCollection.put(classTag, map);
    }

    /**
     * Every instance forwards to getInstance(), so all data lives in the singleton. Update,
     * delete, an unknown type and any thrown exception all return null; only query returns a
     * Bundle.
     */
    protected Bundle getBundle(@NonNull String classTag, @Nullable String requestType, @Nullable Bundle extras) {
        try {
            if ("query".equals(requestType)) {
                return getInstance().startQuery(classTag, extras);
            }
            if ("update".equals(requestType)) {
                getInstance().startUpdate(classTag, extras);
                return null;
            } else if ("delete".equals(requestType)) {
                getInstance().startDelete(classTag, extras);
                return null;
            } else {
                FastLogUtils.wF(TAG, "params error, requestType:" + requestType);
                return null;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "MemoryCache getBundle failed:" + e.getMessage());
            return null;
        }
    }
}
