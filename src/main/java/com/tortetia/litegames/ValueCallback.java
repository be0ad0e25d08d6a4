/*
 * Single-method callback that receives one value of type T.
 */
package com.tortetia.litegames;

public interface ValueCallback<T> {
    void accept(T t);
}
