/*
 * Makes SimplePool's acquire and release mutually exclusive by running each inside one private
 * lock. The acquired object and the release result pass through unchanged.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public class SynchronizedPool<T> extends SimplePool<T> {
    private final Object lock = new Object();

    public SynchronizedPool(int i) {
        super(i);
    }

    @Override
    public T acquire() {
        T result;
        synchronized (lock) {
            result = super.acquire();
        }
        return result;
    }

    @Override
    public boolean release(@NonNull T t) {
        boolean released;
        synchronized (lock) {
            released = super.release(t);
        }
        return released;
    }
}
