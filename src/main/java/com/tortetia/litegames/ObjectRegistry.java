/*
 * Stores proxies in a map under long ids. An id is either taken from a counter shared by all
 * registries or from a timed value's timestamp, and stored proxies can be released together.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 客户端对象注册类
 *
 */
public final class ObjectRegistry {
    private static final AtomicInteger idGenerator = new AtomicInteger(0);

    private HashMap<Long, ComponentProxy> items;

    ObjectRegistry() {
        items = new HashMap<>();
    }

    public static long nextId() {
        return idGenerator.incrementAndGet();
    }

    public long putWithId(TimedValue<? extends ComponentProxy> item) {
        // The timestamp becomes the key, so an item with an equal timestamp or counter id replaces
        // the earlier entry.
        items.put(item.getTimestamp(), item.getValue());
        return item.getTimestamp();
    }

    public long register(ComponentProxy item) {
        long id = nextId();
        items.put(id, item);
        return id;
    }

    public ComponentProxy get(Long id) {
        return items.get(id);
    }

    public void releaseAll() {
        for (Releasable releasable : items.values()) {
            releasable.release();
        }
    }
}
