/*
 * Abstract base for thread-safe caches that map each string key to one value, held in a
 * ConcurrentHashMap.
 */
package com.tortetia.litegames;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存，每个key对应一个数据
 *
 */
public abstract class KeyedCache<T> {
    protected ConcurrentHashMap<String, T> cache = new ConcurrentHashMap<>();

    public void put(String key, T cardInfo) {
        if (cache != null) {
            T val = cache.get(key);
            // An identity check: putting the same object again is skipped, while an equal but
            // distinct object replaces the entry.
            if (val != null && val == cardInfo) {
                return;
            }
            // ConcurrentHashMap throws NullPointerException for a null key or value.
            cache.put(key, cardInfo);
        }
    }

    public void remove(String key) {
        if (cache != null && !cache.isEmpty()) {
            cache.remove(key);
        }
    }
}
