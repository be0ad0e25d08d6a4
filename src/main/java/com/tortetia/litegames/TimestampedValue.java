package com.tortetia.litegames;

public class TimestampedValue<T> {
    /**
     * Stamped once at construction; setValue never refreshes it.
     */
    private long timestamp = Session.currentTime();
    private T value;

    public TimestampedValue(T v) {
        value = v;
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
