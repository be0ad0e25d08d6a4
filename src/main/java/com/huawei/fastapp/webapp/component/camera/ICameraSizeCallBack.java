package com.huawei.fastapp.webapp.component.camera;

/**
 * Supplies the camera component's current width and height when asked.
 */
public interface ICameraSizeCallBack {
    /**
     * Returns the component width.
     */
    int getComWidth();

    /**
     * Returns the component height.
     */
    int getComHeight();
}
