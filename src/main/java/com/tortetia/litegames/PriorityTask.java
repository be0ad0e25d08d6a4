/*
 * Wraps a Task4 as a Runnable that is ordered by priority and then by sequence, and that is
 * submitted at most once. execute moves the task from PENDING to RUNNING and hands it to a
 * ThreadPoolExecutor; run executes the wrapped task and marks it FINISHED.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.aguikit.AgUikitLogger;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class PriorityTask implements Runnable, Comparable<PriorityTask> {

    public enum TaskState {
        PENDING,
        RUNNING,
        FINISHED,
    }

    /**
     * Set through setSequence and 0 until then; breaks ties between equal priorities, lower first.
     */
    private int sequence;
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Written by execute on the calling thread and by run on a pool thread.
     */
    private volatile TaskState state = TaskState.PENDING;
    private WorkDispatcher.DispatchPriority priority = WorkDispatcher.DispatchPriority.NORMAL;
    private WorkDispatcher.DispatchType group;
    private Task4 runnable;

    /**
     * 创建任务
     *
     * @param group      调度器类型
     * @param priority   优先级
     */
    public PriorityTask(WorkDispatcher.DispatchType group, WorkDispatcher.DispatchPriority priority, Task4 task) {
        this.group = group;
        this.priority = priority;
        runnable = task;
    }

    private void onCancel() {
    }

    /**
     * Ascending order puts higher priority values first and, among equal priorities, lower
     * sequences first: priority 2 sorts before 1, and at equal priority sequence 3 before 7. Equal
     * priority and sequence give 0.
     */
    @Override
    public final int compareTo(PriorityTask other) {
        if (priority.getValue() > other.priority.getValue()) {
            return -1;
        } else if (priority.getValue() < other.priority.getValue()) {
            return 1;
        } else if (sequence < other.sequence) {
            return -1;
        } else if (sequence > other.sequence) {
            return 1;
        } else {
            return 0;
        }
    }

    protected final void execute(ThreadPoolExecutor executor) {
        // Any state other than PENDING is logged and ignored, so a repeated execute never submits
        // the task again.
        if (state != PriorityTask.TaskState.PENDING) {
            switch (state) {
                case RUNNING:
                    AgUikitLogger.LOGGER.e("AgUikitDispatchWorkItem", "Cannot execute task: the task is already running.");
                    break;
                case FINISHED:
                    AgUikitLogger.LOGGER.e("AgUikitDispatchWorkItem", "Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
            return;
        }

        // Set before submitting so that a repeated call sees RUNNING and returns.
        state = PriorityTask.TaskState.RUNNING;
        executor.execute(this);
    }

    protected Task4 getRunnable() {
        return runnable;
    }

    protected WorkDispatcher.DispatchType getGroup() {
        return group;
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Identity equality and hash, so two tasks that compare as 0 are still distinct.
     */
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
    public void run() {
        this.runnable.run();
        // Set only after the wrapped task returns; if it throws, the state stays RUNNING.
        state = PriorityTask.TaskState.FINISHED;
        if (isCancelled()) {
            onCancel();
        }
    }
}
