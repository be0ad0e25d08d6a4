/*
 * Wraps a long used to order units, with larger values sorting first; the constants run from 0 to
 * 500 in steps of 100.
 */
package com.huawei.fastapp.app.creator;

import java.util.Objects;

public class Priority implements Comparable<Priority> {
    public static final Priority LOWEST = new Priority(0L);

    public static final Priority LOW = new Priority(100L);

    public static final Priority MEDIUM_LOW = new Priority(200L);

    public static final Priority MEDIUM = new Priority(300L);

    public static final Priority HIGH = new Priority(400L);

    public static final Priority HIGHEST = new Priority(500L);

    /**
     * Mutable: calling setValue on a shared constant such as HIGH changes it for every unit
     * holding that constant.
     */
    private long priority;

    public Priority(long priority) {
        this.priority = priority;
    }

    public void setValue(long priority) {
        this.priority = priority;
    }

    public long getValue() {
        return priority;
    }


    /**
     * The comparison is reversed: HIGH.compareTo(LOW) is Long.compare(100, 400) = -1, so sorting
     * puts 400 ahead of 100.
     */
    @Override
    public int compareTo(Priority o) {
        return Long.compare(o.priority, priority);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!(o instanceof Priority)) {
            return false;
        }
        Priority priority1 = (Priority) o;
        return priority == priority1.priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(priority);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Priority{");
        sb.append("priority=").append(priority);
        sb.append('}');
        return sb.toString();
    }
}
