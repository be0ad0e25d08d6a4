/*
 * Gives a single view a LifecycleOwner whose lifecycle is a PendingViewLifecycle, so observers can
 * be added before the view is attached and get events once it binds to its host.
 */
package com.huawei.xcardsupport.lifecycle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * @program: XCardSupport
 * @description: The generic lifecycle owner with the view.
 **/
public class ViewLifecycleOwner implements LifecycleOwner {
    private final View view;
    private final Lifecycle lifecycleRegistry;

    public ViewLifecycleOwner(@NonNull View view) {
        this.view = view;
        this.lifecycleRegistry = new PendingViewLifecycle(this, this.view);
    }

    @NonNull
    View getView() {
        return this.view;
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }
}
