/*
 * Turns a Lifecycle into visibility callbacks: resume reports visible, pause reports invisible,
 * and destroy detaches the observer. At most one lifecycle observer is attached at a time.
 */
package com.huawei.exposuresupport.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.flexiblelayout.services.exposure.impl.ViewVisibilityOwner;
import com.huawei.flexiblelayout.services.exposure.impl.VisibilityListener;

public class ViewVisibilityOwnerImpl implements ViewVisibilityOwner {
    private final Lifecycle mLifecycle;
    /**
     * Null while no listener is registered; register and unregister both check it.
     */
    private LifecycleEventObserver mLifecycleObserver;

    public ViewVisibilityOwnerImpl(@NonNull Lifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    @Override
    public void setVisibilityObserver(@Nullable VisibilityListener visibilityListener) {
        if (visibilityListener == null) {
            unregister();
        } else {
            register(visibilityListener);
        }
    }

    private void register(@NonNull VisibilityListener observer) {
        // If an observer is already attached, the new listener is ignored, and the first one stays
        // in effect until unregister.
        if (mLifecycleObserver == null) {
            mLifecycleObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    switch (event) {
                        case ON_RESUME:
                            observer.onVisibilityChanged(true);
                            break;
                        case ON_PAUSE:
                            observer.onVisibilityChanged(false);
                            break;
                        case ON_DESTROY:
                            // Destroy removes the observer from the lifecycle, so no further
                            // events reach the listener.
                            setVisibilityObserver(null);
                            break;
                        case ON_START:
                        case ON_STOP:
                        case ON_CREATE:
                        case ON_ANY:
                            break;
                        default:
                            break;

                    }
                }
            };

            // addObserver replays events up to the lifecycle's current state, so registering while
            // resumed reports visible straight away.
            mLifecycle.addObserver(mLifecycleObserver);
        }
    }

    private void unregister() {
        if (mLifecycleObserver != null) {
            // Clearing the field lets a later register attach a new listener.
            mLifecycle.removeObserver(mLifecycleObserver);
            mLifecycleObserver = null;
        }
    }
}
