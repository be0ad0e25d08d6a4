package com.huawei.flexiblelayout.services.exposure.impl;

/**
 * Receives visibility changes dispatched by {@link VisibilityEventDispatcher}.
 */
public interface VisibilityListener {

    /**
     * Called with true when the card becomes visible, false when it is hidden.
     */
    void onVisibilityChanged(boolean visible);
}
