/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.huawei.fastapp.utils;

public interface AsyncNotify<T> {
    void onNotify(T value);
}
