package com.tortetia.litegames;

/**
 * Result carrying one value; the no-arg constructor leaves it null.
 */
public class ValueHolder2<T> extends BaseResult {
    private T value;

    private int errorCode;

    public ValueHolder2() {
        this.value = null;
    }

    public ValueHolder2(T paramObject) {
        this.value = paramObject;
    }

    public ValueHolder2(T paramObject, int errorCode) {
        this.value = paramObject;
        this.errorCode = errorCode;
    }

    public T getValue() {
        return this.value;
    }

    /**
     * @return the error code of the call that produced this result, 0 when it succeeded
     */
    public int getErrorCode() {
        return this.errorCode;
    }
}
