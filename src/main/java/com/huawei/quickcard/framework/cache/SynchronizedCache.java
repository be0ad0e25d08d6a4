/*
 * Map-backed cache with every operation run under one lock. LOCK is static, so all instances and
 * subclasses share it and block one another. Each call is atomic on its own, but a has() followed
 * by get() can see a change made between them.
 */
package com.huawei.quickcard.framework.cache;

import java.util.HashMap;
import java.util.Map;

class SynchronizedCache<K, V> implements CacheInterface<K, V> {
    private static final byte[] LOCK = new byte[0];
    private final Map<K, V> map;

    public SynchronizedCache() {
        map = new HashMap<K, V>();
    }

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
