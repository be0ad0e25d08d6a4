/*
 * Keeps one observer per video key in a concurrent map that subclasses read when notifying.
 */
package com.huawei.appgallery.videokit.impl.trigger;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseTrigger<T> {
    protected ConcurrentHashMap<String, T> obervers = new ConcurrentHashMap<>();

    public void registerObserver(String videoKey, T observer) {
        if (this.obervers != null) {
            T old = obervers.get(videoKey);
            // Registering the same instance again is a no-op, and a different observer replaces
            // the old one. ConcurrentHashMap rejects a null key or observer.
            if (old != null && old == observer) {
                return;
            }
            this.obervers.put(videoKey, observer);
        }
    }

    public void unregisterObserver(String videoKey) {
        if (this.obervers != null && !this.obervers.isEmpty()) {
            this.obervers.remove(videoKey);
        }
    }
}
