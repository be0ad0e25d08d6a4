package com.tortetia.litegames;

/**
 * 缓存接口,定义了缓存的基本操作,如存取数据等
 */
/**
 * 可锁定缓存接口
 * 定义了线程安全的缓存操作接口，提供了显式锁定机制，允许客户端在执行一系列缓存操作时保持一致性。
 * @param <K> 缓存的键的类型
 * @param <T> 缓存的值的类型
 */
public interface LockableCache<K, T> {
    /**
     * Puts element into cache.
     *
     * @param key   the key
     * @param value the value
     */
    void put(K key, T value);

    /**
     * Gets element from the cache.
     *
     * @param key the key
     * @return the t
     */
    T get(K key);

    /**
     * Replaces cache entry.
     *
     * @param key    the key
     * @param newRes the new value
     * @return the boolean
     */
    boolean replace(K key, T newRes);

    /**
     * Removes element from the cache.
     *
     * @param key the key
     */
    void remove(K key);

    /**
     * Clears cache.
     */
    void clear();

    /**
     * Evicts cache.
     *
     * @param key the key
     * @return the t
     */
    T evict(K key);

    /**
     * Removes all elements from the cache.
     *
     * @param keys keys to remove
     */
    void removeAll(Iterable<K> keys);

    /**
     * Put silently.
     *
     * @param key the key
     * @param value the value
     */
    void putSilently(K key, T value);

     /**
     * Sets capacity for this cache.
     *
     * @param x int
     */
    void setCapacity(int x);

    /**
     * lock.
     */
    void lock();

    /**
     * unlock.
     */
    void unlock();
}
