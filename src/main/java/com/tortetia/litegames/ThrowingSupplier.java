/*
 * Supplies a value; get may throw any Throwable, checked ones included.
 */
package com.tortetia.litegames;

@FunctionalInterface
public interface ThrowingSupplier<T> {
    T get() throws Throwable;
}
