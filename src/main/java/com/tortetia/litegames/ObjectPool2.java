package com.tortetia.litegames;

/**
 * A pool that keeps a maximum number of unused objects.
 */
class ObjectPool2<T> implements ObjectPool<T> {
    /**
     * Used as a stack: obtain takes the most recently released object.
     */
    private final Object[] items;
    private int count;

    /**
     * Creates a pool with the given maximum number of unused objects.
     *
     * @param maxCount Max count.
     */
    ObjectPool2(int maxCount) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxCount];
    }

    @Override
    public T obtain() {
        // Returns null when the pool is empty; the caller must create a new object.
        if (count > 0) {
            int cursor = count - 1;
            Object item = items[cursor];
            items[cursor] = null;
            count--;
            return (T) item;
        }
        return null;
    }

    @Override
    public void fill(T[] objectArray, int size) {
        // size is capped to the array length. Objects beyond the pool's free space are silently
        // dropped.
        if (size > objectArray.length) {
            size = objectArray.length;
        }
        for (int i = 0; i < size; i++) {
            T object = objectArray[i];

            if (count < items.length) {
                items[count] = object;
                count++;
            }
        }
    }

    @Override
    public boolean release(T instance) {
        // Returns false when full, and the instance is not kept.
        if (count < items.length) {
            items[count] = instance;
            count++;
            return true;
        }
        return false;
    }
}
