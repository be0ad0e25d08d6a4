package com.huawei.hag.abilitykit.utils;

import androidx.annotation.NonNull;

/**
 * A task for PriorityThreadPoolUtil: a higher priority runs first; tasks of equal priority run in
 * the order they were submitted.
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private final int priority;

    private long sequence;

    public PriorityRunnable(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    void setSequence(long sequence) {
        this.sequence = sequence;
    }

    @Override
    public int compareTo(@NonNull PriorityRunnable other) {
        if (priority != other.priority) {
            return Integer.compare(other.priority, priority);
        }
        return Long.compare(sequence, other.sequence);
    }
}
