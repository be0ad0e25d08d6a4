/*
 * Wraps a mutable long used to order units, with preset levels from 0 to 500 in steps of 100.
 */
package com.huawei.quickapp.framework.creator;

import java.util.Objects;

/**
 * Priority of task unit
 *
 */
public class Priority implements Comparable<Priority> {

    private long priority;

    public static final Priority PRIORITY_MAX = new Priority(0);
    public static final Priority PRIORITY_HIGHEST = new Priority(100);
    public static final Priority PRIORITY_HIGH = new Priority(200);
    public static final Priority PRIORITY_NORNAL = new Priority(300);
    public static final Priority PRIORITY_LOW = new Priority(400);
    public static final Priority PRIORITY_LOWEST = new Priority(500);

    public Priority(long priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(Priority other) {
        // The arguments are reversed, so larger values sort first: Collections.sort places
        // PRIORITY_LOWEST (500) before PRIORITY_MAX (0), because Long.compare(0, 500) is negative.
        return Long.compare(other.priority, priority);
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

    public long getPriority() {
        return priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(priority);
    }

    /**
     * The constants are shared instances, so changing one changes the order of every unit holding
     * it.
     */
    public void setPriority(long priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "Priority{" +
                "priority=" + priority +
                '}';
    }
}
