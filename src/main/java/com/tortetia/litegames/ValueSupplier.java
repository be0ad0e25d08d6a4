/*
 * Generic supplier with one method that takes no arguments and returns a T.
 */
package com.tortetia.litegames;

public interface ValueSupplier<T> {
    T get();
}
