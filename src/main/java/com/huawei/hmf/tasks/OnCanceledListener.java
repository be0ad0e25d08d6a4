package com.huawei.hmf.tasks;

/**
 * Called once a task has been canceled.
 */
public interface OnCanceledListener {
    void onCanceled();
}
