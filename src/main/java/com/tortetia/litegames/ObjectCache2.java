/*
 * Keeps a single shared registry that maps generated long ids to objects. register stores an
 * object under the next id, getObject casts it back to the caller's type, and remove drops the
 * entry.
 */
package com.tortetia.litegames;

import android.util.LongSparseArray;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds objects under generated long ids.
 */
public class ObjectCache2 {

    public static ObjectCache2 getInstance() {
        return INSTANCE;
    }

    private static final ObjectCache2 INSTANCE = new ObjectCache2();

    private final LongSparseArray<Object> objects = new LongSparseArray<Object>();

    private final AtomicLong nextId = new AtomicLong(0L);

    private ObjectCache2() {
    }

    private long putObject(long id, Object object) {
        // Null objects are rejected, so a null from getObject always means an unknown or removed
        // id.
        Objects.requireNonNull(object, "object must not be null.");
        objects.put(id, object);
        return id;
    }

    public <T> T getObject(long id) {
        Object object = objects.get(id);
        // This is an unchecked cast: asking for the wrong type fails with ClassCastException where
        // the caller uses the value.
        return (T) object;
    }

    public long register(Object object) {
        // The counter starts at 0 and is incremented first, so the first id is 1 and 0 is never
        // given out.
        long cid = nextId.incrementAndGet();
        return putObject(cid, object);
    }

    public void remove(long id) {
        objects.remove(id);
    }

}
