package com.huawei.hmf.tasks;

/**
 * Called once a task has finished, whether it succeeded or failed.
 *
 * @param <TResult> the task's result type
 */
public interface OnCompleteListener<TResult> {
    /**
     * @param task the finished task
     */
    void onComplete(Task<TResult> task);
}
