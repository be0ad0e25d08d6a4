package com.tortetia.litegames;

import java.util.Objects;

/**
 * Represents priority of a task with value as long
 */
public class Priority implements Comparable<Priority> {
    // Instances of Priority that are predefined
    public static final Priority PRIORITY_0 = new Priority(0L);
    public static final Priority PRIORITY_100 = new Priority(100L);
    public static final Priority PRIORITY_200 = new Priority(200L);
    public static final Priority PRIORITY_300 = new Priority(300L);
    public static final Priority PRIORITY_400 = new Priority(400L);
    public static final Priority PRIORITY_500 = new Priority(500L);
    /**
     * Set only in the constructor, so equals and hashCode stay stable.
     */
    private long value;

    // Constructor for Priority with the given value.
    public Priority(long value) {
        this.value = value;
    }

    // Compares two priorities based on their values, higher values first.
    // Throws if other priorities are null
    @Override
    public int compareTo(Priority other) {
        // Arguments are swapped so higher values sort first: 100, 500, 0 sorts as 500, 100, 0. A
        // null argument throws NullPointerException. Returns 0 exactly when equals is true.
        return Long.compare(other.value, value);
    }

    // Checks if two priorities are equal based on their values.
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Exact class match, so a subclass instance never equals a Priority, even with the same
        // value.
        if (other != null && Priority.class == other.getClass() && other instanceof Priority) {
            Priority otherPriority = (Priority) other;
            return value != otherPriority.value ? false : true;
        }
        return false;
    }

    // Generates a hash code based on the priority value.
    @Override
    public int hashCode() {
        // Uses only value, matching equals.
        return Objects.hash(value);
    }

    // Returns a string representation of the priority.
    @Override
    public String toString() {
        return "Priority{priority=" + value + '}';
    }
}
