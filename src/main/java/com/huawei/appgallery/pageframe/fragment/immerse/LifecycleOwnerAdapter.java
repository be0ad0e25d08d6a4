/*
 * Lets a bare Lifecycle, such as the one ImmerseHost returns, serve as the owner that LiveData
 * observers need; getLifecycle returns the wrapped instance unchanged.
 */
package com.huawei.appgallery.pageframe.fragment.immerse;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

// Exposes an existing lifecycle as a LifecycleOwner.
public final class LifecycleOwnerAdapter implements LifecycleOwner {
    public final Lifecycle lifecycle;

    public LifecycleOwnerAdapter(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycle;
    }
}
