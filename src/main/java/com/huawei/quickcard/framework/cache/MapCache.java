/*
 * Wraps a HashMap and runs every operation under one lock, so each single call is atomic, but a
 * has() followed by get() can see a change made between the two calls.
 */
package com.huawei.quickcard.framework.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of {@link CacheInterface} with {@link java.util.Map}. This class supports
 * multi-thread.
 */
class MapCache<K, V> implements CacheInterface<K, V> {
    private final Map<K, V> map = new HashMap<>();

    /**
     * The lock is static, so all MapCache instances, including subclasses such as BeanCache, share
     * it and block one another.
     */
    private static final byte[] LOCK = new byte[0];

    @Override
    public void clear() {
        synchronized (LOCK) {
            map.clear();
        }
    }

    @Override
    public V get(K key) {
        synchronized (LOCK) {
            return map.get(key);
        }
    }

    @Override
    public boolean has(K key) {
        synchronized (LOCK) {
            return map.containsKey(key);
        }
    }

    @Override
    public void put(K key, V value) {
        synchronized (LOCK) {
            map.put(key, value);
        }
    }

    @Override
    public V remove(K key) {
        synchronized (LOCK) {
            return map.remove(key);
        }
    }
}
