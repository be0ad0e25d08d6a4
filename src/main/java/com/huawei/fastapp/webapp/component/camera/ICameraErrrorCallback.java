package com.huawei.fastapp.webapp.component.camera;

/**
 * Single-method callback that receives an int value when the camera reports an error.
 */
public interface ICameraErrrorCallback {
    /**
     * Called when the camera reports an error.
     */
    void onError(int paramInt);
}
