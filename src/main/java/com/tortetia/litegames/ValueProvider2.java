package com.tortetia.litegames;

/**
 * ValueProvider is used to provide a value.
 */
public interface ValueProvider2<T> {
    /**
     * ValueProvider
     *
     * @return T
     */
    T get();
}
