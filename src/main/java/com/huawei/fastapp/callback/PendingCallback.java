/*
 * Holds a single result: complete sets the called flag and stores the value, and a repeated call
 * overwrites the stored value.
 */
package com.huawei.fastapp.callback;

public class PendingCallback<T> {
    private boolean called = false;
    private T value;

    public T getValue() {
        return value;
    }

    public boolean isCalled() {
        return called;
    }

    public void complete(T data) {
        called = true;
        value = data;
    }
}
