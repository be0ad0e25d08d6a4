/*
 * Subclasses share the protected map. put writes unless the identical instance is already stored,
 * and remove does nothing on an empty map.
 */
package com.tortetia.litegames;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于key的缓存类，添加和删除数据可以并发操作
 *
 * @param <T> 缓存数据类型
 */
public abstract class KeyedCache2<T> {
    protected ConcurrentHashMap<String, T> cache = new ConcurrentHashMap<>();


    public void put(String key, T data) {
        if (cache == null) {
            return;
        }
        T existedData = cache.get(key);
        // This is an identity check, so an equal but distinct object still replaces the entry.
        // ConcurrentHashMap rejects a null key or value with NullPointerException.
        if (existedData != null && existedData == data) {
            return;
        }
        cache.put(key, data);
    }


    public void remove(String key) {
        if (cache == null || cache.isEmpty()) {
            return;
        }
        cache.remove(key);
    }

}
