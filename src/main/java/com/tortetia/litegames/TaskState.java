package com.tortetia.litegames;

/**
 * State of a task: the result it ends with, and whether it has finished.
 */
public abstract class TaskState {
    private TaskResult result;

    private volatile boolean finished;

    /**
     * The result set for the task; null until one is set.
     */
    protected TaskResult getResult() {
        return result;
    }

    protected void setResult(TaskResult result) {
        this.result = result;
    }

    /**
     * Marks the task finished; its result stays readable.
     */
    protected void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
