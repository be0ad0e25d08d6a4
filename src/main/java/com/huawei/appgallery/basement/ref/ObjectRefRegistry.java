/*
 * Process-wide singleton that stores object references under generated long IDs, so callers pass
 * an ID and later fetch or remove the object. The map is accessed under the instance lock, and IDs
 * come from an atomic counter.
 */
package com.huawei.appgallery.basement.ref;

import android.util.LongSparseArray;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 在本进程的缓存中保存对象引用，对外只暴露一个long类型的ID，
 * 允许通过ID获取对象引用，以此实现类似bundle传递引用的功能。
 * 使用方需要主动移除不再需要的引用数据，否则会导致缓存内存泄漏。
 */
public class ObjectRefRegistry {

    private static final ObjectRefRegistry INSTANCE = new ObjectRefRegistry();

    private final LongSparseArray<Object> objects = new LongSparseArray<>();

    private final AtomicLong idCounter = new AtomicLong(0L);

    private ObjectRefRegistry() {
    }

    public static ObjectRefRegistry getInstance() {
        return INSTANCE;
    }

    private synchronized long store(long id, Object object) {
        Objects.requireNonNull(object, "object must not be null.");
        objects.put(id, object);
        return id;
    }

    public synchronized <T> T get(long id) {
        return (T) objects.get(id);
    }

    public long add(Object object) {
        // incrementAndGet makes the first ID 1, so 0 is never issued. A null object throws after
        // its ID is already used up.
        return store(idCounter.incrementAndGet(), object);
    }

    public synchronized void remove(long id) {
        objects.remove(id);
    }
}
