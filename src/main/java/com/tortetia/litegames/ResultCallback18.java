/*
 * Single-method callback that receives one result of type T.
 */
package com.tortetia.litegames;

@FunctionalInterface
public interface ResultCallback18<T> {
    void onResult(T result);
}
