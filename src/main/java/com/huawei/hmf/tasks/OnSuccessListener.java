package com.huawei.hmf.tasks;

/**
 * Called with the result once a task has succeeded.
 *
 * @param <TResult> the task's result type
 */
public interface OnSuccessListener<TResult> {
    /**
     * @param result the task's result
     */
    void onSuccess(TResult result);
}
