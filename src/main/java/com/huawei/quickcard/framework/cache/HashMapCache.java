/*
 * Map-backed cache where each operation runs inside one synchronized block, so concurrent calls
 * take turns.
 */
package com.huawei.quickcard.framework.cache;

import java.util.HashMap;
import java.util.Map;

class HashMapCache<K, V> implements CacheInterface<K, V> {

    private final Map<K, V> CACHE = new HashMap<>();

    /**
     * Static, so all instances, including both caches held by Caches, share this lock and wait on
     * each other.
     */
    private static final byte[] LOCK = new byte[0];

    @Override
    public void put(K key, V value) {
        synchronized (LOCK) {
            CACHE.put(key, value);
        }
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value; has() tells
     * these apart.
     */
    @Override
    public V get(K key) {
        synchronized (LOCK) {
            return CACHE.get(key);
        }
    }

    @Override
    public V remove(K key) {
        synchronized (LOCK) {
            return CACHE.remove(key);
        }
    }

    @Override
    public boolean has(K key) {
        synchronized (LOCK) {
            return CACHE.containsKey(key);
        }
    }

    @Override
    public void clear() {
        synchronized (LOCK) {
            CACHE.clear();
        }
    }
}
