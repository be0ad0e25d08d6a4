package com.huawei.fastapp.callback;

/**
 * Holds one result. A later complete overwrites the value, and isCalled stays true once set.
 */
public class PendingCallback {
    private boolean called = false;
    private Object value;

    public Object getValue() {
        return value;
    }

    public boolean isCalled() {
        return called;
    }

    public void complete(Object data) {
        called = true;
        value = data;
    }
}
