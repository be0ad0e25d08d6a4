package com.huawei.flexiblelayout.data;

/**
 * Receives the values an expression gives, one call per value.
 */
public abstract class ValueReceiver {
    public abstract void onValue(Object value);
}
