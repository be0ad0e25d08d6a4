package com.huawei.fastapp.utils.monitor.component;

/**
 * In ComponentExposureManager, attach starts the exposure timer and detach reports every open
 * exposure.
 */
public interface ViewStateListener {

    /**
     *  Called when the target is attached to the window
     */
    void onWindowAttached();

    /**
     *  Called when the target is detached from the window
     */
    void onWindowDetached();
}
