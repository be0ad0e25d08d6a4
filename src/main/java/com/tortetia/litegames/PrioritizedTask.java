/*
 * Wraps a Runnable with an owner, a dispatch priority and a sequence number so that tasks sort by
 * priority, then by sequence. compareTo puts higher priority values first and, among equal
 * priorities, lower sequences first. executeOn moves a pending task to RUNNING and hands it to an
 * executor, and run then performs the wrapped work and marks the task FINISHED.
 */
package com.tortetia.litegames;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {

    public enum TaskState {
        PENDING,
        RUNNING,
        FINISHED
    }

    private Runnable runnable;
    private int sequence;
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private volatile TaskState state = TaskState.PENDING;
    private ThreadMode owner = null;
    private WorkDispatcher.DispatchPriority priority = WorkDispatcher.DispatchPriority.NORMAL;

    public PrioritizedTask(ThreadMode owner, WorkDispatcher.DispatchPriority priority, Runnable runnable) {
        this.owner = owner;
        this.priority = priority;
        this.runnable = runnable;
    }

    /**
     * With priority values 3 and 1 this returns -1, so this task sorts first. Equal priorities
     * with sequences 4 and 7 also give -1, and equal priority and sequence give 0.
     */
    public final int compareTo(PrioritizedTask other) {
        if (this.priority.getValue() > other.priority.getValue()) {
            return -1;
        }
        if (this.priority.getValue() < other.priority.getValue()) {
            return 1;
        }
        if (this.sequence < other.sequence) {
            return -1;
        }
        return this.sequence > other.sequence ? 1 : 0;
    }

    protected final void executeOn(ThreadPoolExecutor executor) {
        // Only a PENDING task is submitted; for a RUNNING or FINISHED task, a repeat call logs an
        // error instead of submitting again.
        switch (this.state) {
            case RUNNING:
                AppLogger2.logError("DispatchWorkItem", "Cannot execute task: the task is already running.");
                return;
            case FINISHED:
                AppLogger2.logError("DispatchWorkItem", "Cannot execute task: the task has already been executed (a task can be executed only once)");
                return;
            default:
                // The state changes before submission, so a call made while the task still waits
                // in the executor is already refused.
                this.state = TaskState.RUNNING;
                executor.execute(this);
                return;
        }
    }

    protected Runnable getRunnable() {
        return this.runnable;
    }

    protected ThreadMode getOwner() {
        return this.owner;
    }

    public boolean isCancelled() {
        return this.cancelled.get();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    protected void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public final void run() {
        this.runnable.run();
        // FINISHED is set only after the runnable returns normally, and cancellation is checked
        // after the work rather than before it.
        this.state = TaskState.FINISHED;
        if (isCancelled()) {
            onCancelled();
        }
    }

    private void onCancelled() {
    }
}
