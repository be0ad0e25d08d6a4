package com.huawei.hmf.services.ui.internal;

import android.util.LongSparseArray;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Self-managed registry that maps generated ids to objects, so an object can be
 * referenced by its id instead of being serialized.
 */
class ReferenceRegistry {
    private final static ReferenceRegistry INSTANCE = new ReferenceRegistry();
    /**
     * Static and atomic, so ids start at 0 and never repeat within the process.
     */
    private final static AtomicLong idGenerator = new AtomicLong(0L);
    private final LongSparseArray<Object> objects;

    private ReferenceRegistry() {
        objects = new LongSparseArray<Object>();
    }

    public static ReferenceRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Every call gets a new id, even for an already registered object, so each id needs its own
     * remove.
     */
    public Long register(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("value cannot be null.");
        }
        Long id = Long.valueOf(idGenerator.getAndIncrement());
        objects.put(id.longValue(), value);
        return id;
    }

    public Object get(Long refId) {
        return objects.get(refId.longValue());
    }

    public void remove(Long refId) {
        // Removing an id that is not present does nothing.
        objects.remove(refId);
    }
}
