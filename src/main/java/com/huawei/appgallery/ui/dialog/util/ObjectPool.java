/*
 * A process-wide singleton that maps generated long ids to objects, so an object can be passed
 * around by id and fetched later. Ids come from an atomic counter, and the first one is 1. Entries
 * stay until remove is called.
 */
package com.huawei.appgallery.ui.dialog.util;

import android.util.LongSparseArray;

import java.util.concurrent.atomic.AtomicLong;

public class ObjectPool {
    private final static ObjectPool INSTANCE = new ObjectPool();
    private final LongSparseArray<Object> mObjs;
    private final AtomicLong mUniqueId;

    private ObjectPool() {
        mObjs = new LongSparseArray<>();
        mUniqueId = new AtomicLong(0L);
    }

    public static ObjectPool getInstance() {
        return INSTANCE;
    }

    /**
     * The cast is unchecked, so a wrong target type fails at the caller's assignment. An unknown
     * or removed id gives null.
     */
    public <T> T get(long id) {
        return (T) mObjs.get(id);
    }

    public long put(Object object) {
        return put(mUniqueId.incrementAndGet(), object);
    }

    public void remove(long id) {
        mObjs.remove(id);
    }

    private long put(long id, Object object) {
        if (object == null) {
            throw new NullPointerException("object must not be null.");
        } else {
            mObjs.put(id, object);
            return id;
        }
    }
}
