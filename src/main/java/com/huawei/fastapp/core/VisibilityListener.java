package com.huawei.fastapp.core;

/**
 * The interface of listener to process visibility changed.
 *
 */
public interface VisibilityListener {
    /**
     * processing method when visibility changes
     *
     * @param isVisible visibility of application
     */
    void onVisibilityChanged(boolean isVisible);
}
