/*
 * Generic keyed cache contract for storing, fetching, removing and checking entries.
 */
package com.huawei.quickcard.framework.cache;

public interface CacheInterface<K, V> {
    void put(K key, V value);

    V get(K key);

    V remove(K key);

    boolean has(K key);

    void clear();
}
