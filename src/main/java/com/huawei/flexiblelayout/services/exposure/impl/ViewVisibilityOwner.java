package com.huawei.flexiblelayout.services.exposure.impl;

import androidx.annotation.Nullable;

/**
 * Owner of a {@link VisibilityListener} which is notified of visibility changes.
 */
public interface ViewVisibilityOwner {
    /**
     * Sets the observer of visibility changes.
     *
     * @param visibilityObserver target to observe, may be null
     */
    void setVisibilityObserver(@Nullable VisibilityListener visibilityObserver);
}
