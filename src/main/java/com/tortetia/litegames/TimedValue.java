/*
 * Holds a changeable value together with a number taken once from ObjectRegistry.nextId at
 * construction; setValue replaces the value but keeps that number.
 */
package com.tortetia.litegames;

public class TimedValue<T> {

    private T value;
    private long timestamp;
    public TimedValue(T value) {
        this.timestamp = ObjectRegistry.nextId();
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setValue(T value) {
        this.value = value;
    }


}
