/*
 * A fixed-capacity, last-in first-out pool of reusable objects. release pushes an instance onto
 * the top of the array, and acquire pops the most recently released one and nulls its slot. That
 * way the pool holds no reference to objects it has handed out. Nothing is synchronized.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * Simple Pool.
 *
 */
public class SimplePool<T> implements ObjectPool3<T> {
    private final Object[] items;
    private int size;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        } else {
            this.items = new Object[maxPoolSize];
        }
    }

    @Override
    public T acquire() {
        if (this.size > 0) {
            // Example: after releasing a and then b, size is 2 and acquire returns b from index 1,
            // leaving size 1.
            int lastPooledIndex = this.size - 1;
            Object instance = this.items[lastPooledIndex];
            this.items[lastPooledIndex] = null;
            --this.size;
            return (T) instance;
        } else {
            // An empty pool returns null, so the caller must create a new instance itself.
            return null;
        }
    }

    @Override
    public boolean release(@NonNull T instance) {
        // The duplicate check scans every pooled slot with ==, not equals, so release takes time
        // linear in the pool size.
        if (this.isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        } else if (this.size < this.items.length) {
            this.items[this.size] = instance;
            ++this.size;
            return true;
        } else {
            // A full pool refuses the instance and returns false, leaving it with the caller.
            return false;
        }
    }

    private boolean isInPool(@NonNull T instance) {
        for (int i = 0; i < this.size; ++i) {
            if (this.items[i] == instance) {
                return true;
            }
        }

        return false;
    }
}
