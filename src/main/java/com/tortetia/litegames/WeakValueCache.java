/*
 * Cache whose values are held only through weak references, so a key can stay mapped while its
 * value reads as null after collection. A ReentrantLock guards the map; the Unlocked methods skip
 * it and expect the caller to hold it through lock and unlock. Because the lock is reentrant,
 * removeIfEquals can call get and remove while it already holds it.
 */
package com.tortetia.litegames;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class WeakValueCache<K, T> implements LockableCache<K, T> {
    private final HashMap<K, Reference<T>> map = new HashMap<>();
    private final ReentrantLock mutex = new ReentrantLock();

    @Override
    public void removeAll(Iterable<K> keys) {
        mutex.lock();
        try {
            for (K key : keys) {
                map.remove(key);
            }
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void putUnlocked(K key, T value) {
        map.put(key, new WeakReference<>(value));
    }

    /**
     * A collected value and a missing key both give null here.
     */
    @Override
    public T getUnlocked(K key) {
        Reference<T> ref = map.get(key);
        return ref != null ? ref.get() : null;
    }

    @Override
    public void clear() {
        mutex.lock();
        try {
            map.clear();
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void setCapacity(int capacity) {
        // Capacity is not used by this cache
    }

    /**
     * Compares by identity, not equals; a null value never removes anything, even when the stored
     * value has been collected.
     */
    @Override
    public boolean removeIfEquals(K key, T value) {
        mutex.lock();
        try {
            T existing = this.get(key);
            if (existing == value && value != null) {
                this.remove(key);
                return true;
            }
            return false;
        } finally {
            mutex.unlock();
        }
    }

    /**
     * Only the map lookup runs under the lock; the weak reference is read after unlocking.
     */
    @Override
    public T get(K key) {
        mutex.lock();
        Reference<T> ref;
        try {
            ref = map.get(key);
        } finally {
            mutex.unlock();
        }
        return ref != null ? ref.get() : null;
    }

    @Override
    public void lock() {
        mutex.lock();
    }

    @Override
    public void put(K key, T value) {
        mutex.lock();
        try {
            map.put(key, new WeakReference<>(value));
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void remove(K key) {
        mutex.lock();
        try {
            map.remove(key);
        } finally {
            mutex.unlock();
        }
    }

    @Override
    public void unlock() {
        mutex.unlock();
    }
}
