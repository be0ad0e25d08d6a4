package com.huawei.fastapp.webapp;

/**
 * Callback for the confirm bar once its action finishes.
 */
public interface IConfirmBarListener {

    /**
     * Called when the action has completed
     */
    void onCompleted();
}
