package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.exposuresupport.impl.ViewVisibilityOwnerImpl;

/**
 * Tells a page's exposure service when the page is shown: shown while its owner (a list fragment)
 * is resumed, hidden once paused.
 */
public class ExposureListener extends ViewVisibilityOwnerImpl {
    private final Lifecycle lifecycle;

    public ExposureListener(@NonNull LifecycleOwner owner) {
        super(owner.getLifecycle());
        this.lifecycle = owner.getLifecycle();
    }

    /**
     * The owner's lifecycle that drives the visibility; a LifecycleRegistry can be driven by hand.
     */
    @NonNull
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
