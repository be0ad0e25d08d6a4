/*
 * Single-method callback that hands one result of type T to its implementer.
 */
package com.tortetia.litegames;

public interface ValueCallback2<T> {
    void onResult(T t);
}
