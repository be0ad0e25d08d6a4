/*
 * Two-argument function interface whose apply may throw any Throwable, checked exceptions
 * included.
 */
package com.tortetia.litegames;

@FunctionalInterface
public interface ThrowingBiFunction<T1, T2, R> {
    R apply(T1 first, T2 second) throws Throwable;
}
