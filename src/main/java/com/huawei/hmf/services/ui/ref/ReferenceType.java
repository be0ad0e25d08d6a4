package com.huawei.hmf.services.ui.ref;

/**
 * A value handed on by reference instead of being serialized.
 *
 * @param <T> type of the value
 */
public interface ReferenceType<T> {
    /**
     * @return the value, or null once it has been freed
     */
    T get();

    /**
     * Releases the value held for this reference.
     */
    void free();
}
