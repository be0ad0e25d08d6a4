package com.huawei.hmf.tasks;

/**
 * Makes a {@link Task} and finishes it: the producer side of a task.
 *
 * @param <TResult> the result type
 */
public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public TaskCompletionSource() {
    }

    /**
     * @return the task this source finishes
     */
    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Finishes the task with a result, unless it has already finished.
     */
    public void setResult(TResult result) {
        task.trySetResult(result);
    }

    /**
     * Finishes the task with an exception, unless it has already finished.
     */
    public void setException(Exception exception) {
        task.trySetException(exception);
    }
}
