package com.tortetia.litegames;

/**
 * Result carrying one value; the no-arg constructor leaves it null.
 */
public class ValueHolder2<T> extends BaseResult {
    private T value;

    public ValueHolder2() {
        this.value = null;
    }

    public ValueHolder2(T paramObject) {
        this.value = paramObject;
    }

    public T getValue() {
        return this.value;
    }
}
