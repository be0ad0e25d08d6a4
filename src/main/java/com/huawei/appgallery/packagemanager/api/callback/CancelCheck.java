package com.huawei.appgallery.packagemanager.api.callback;

/**
 * Cancel judgment.
 */
public interface CancelCheck {
    /**
     * Get canceled status.
     *
     * @return Whether it has been canceled.
     */
    boolean isCancelled();
}
