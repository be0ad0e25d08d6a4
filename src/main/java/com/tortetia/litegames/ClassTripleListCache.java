/*
 * Caches lists of classes, keyed by a triple of classes. A lookup borrows one reusable key from an
 * atomic slot, so repeated reads need not allocate a key. A store always builds a fresh key,
 * because the map keeps it. All map access locks on the map itself.
 */
package com.tortetia.litegames;

import androidx.collection.ArrayMap;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 以三个{@link Class}组成的键缓存{@link Class}的列表。
 */
public class ClassTripleListCache {
    private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, List<Class<?>>> listCache = new ArrayMap<>();

    /**
     * 获取缓存的列表。
     *
     * @return 缓存的列表，没有缓存时返回 null。
     */
    @Nullable
    public List<Class<?>> getCachedList(
            @NonNull Class<?> modelClass, @NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
        // getAndSet(null) gives this thread sole use of the key. A concurrent caller finds the
        // slot empty and allocates its own key.
        MultiClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(modelClass, dataClass, resourceClass);
        } else {
            key.set(modelClass, dataClass, resourceClass);
        }

        List<Class<?>> result;
        synchronized (listCache) {
            result = listCache.get(key);
        }

        // The borrowed key is put back only after the lookup finishes. It never enters the map, so
        // calling set() on it later cannot disturb stored entries.
        reusableKey.set(key);

        return result;
    }

    /**
     * 缓存列表。
     *
     * @param transformList 需要缓存的列表。
     */
    public void putCachedList(
            @NonNull Class<?> modelClass,
            @NonNull Class<?> dataClass,
            @NonNull Class<?> resourceClass,
            @NonNull List<Class<?>> transformList) {
        synchronized (listCache) {
            // A new key is needed here. Storing the reusable key would let a later lookup change a
            // key that the map already holds.
            listCache.put(new MultiClassKey(modelClass, dataClass, resourceClass), transformList);
        }
    }
}
