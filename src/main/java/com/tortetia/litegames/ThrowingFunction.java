/*
 * Function from one value to a result whose apply may throw any Throwable.
 */
package com.tortetia.litegames;

@FunctionalInterface
public interface ThrowingFunction<T, R> {
    R apply(T data) throws Throwable;
}
