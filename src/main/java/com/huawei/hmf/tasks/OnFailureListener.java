package com.huawei.hmf.tasks;

/**
 * Called with the exception once a task has failed.
 */
public interface OnFailureListener {
    /**
     * @param exception why the task failed
     */
    void onFailure(Exception exception);
}
