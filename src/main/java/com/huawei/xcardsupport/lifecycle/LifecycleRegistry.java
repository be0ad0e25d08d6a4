/*
 * Keeps one lifecycle adapter per host LifecycleOwner in a static WeakHashMap, so views under the
 * same fragment or activity share one adapter. attachAdapter stores the adapter and adds an
 * observer to the host's own lifecycle that removes the entry on ON_DESTROY. findAdapter returns
 * null for a host with no entry.
 */
package com.huawei.xcardsupport.lifecycle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.WeakHashMap;

/**
 * @program: XCardSupport
 * @description: Register the generic view lifecycle adapter.
 **/
class LifecycleRegistry {
    private static final WeakHashMap<LifecycleOwner, Lifecycle> adapters = new WeakHashMap<>();

    @Nullable
    public static Lifecycle findAdapter(@NonNull LifecycleOwner lifecycleOwner) {
        return adapters.get(lifecycleOwner);
    }

    public static void attachAdapter(@NonNull LifecycleOwner lifecycleOwner, Lifecycle adapter) {
        adapters.put(lifecycleOwner, adapter);
        // A new remover observer is added on each call, so attaching twice for one host registers
        // two of them.
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // Clear cache after destroyed.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    adapters.remove(source);
                }
            }
        });

    }

}
