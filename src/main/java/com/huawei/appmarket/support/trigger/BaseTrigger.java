/*
 * Keeps named observers in a concurrent map that subclasses iterate to broadcast events;
 * registering an observer replaces any observer already held under the same name.
 */
package com.huawei.appmarket.support.trigger;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseTrigger<T> implements IUiTrigger<T> {
    protected ConcurrentHashMap<String, T> obervers = new ConcurrentHashMap<>();

    public void registerObserver(String name, T obervers) {
        if (this.obervers != null) {
            // ConcurrentHashMap rejects null keys and values, so a null name or a null observer
            // throws NullPointerException here or on put.
            T existedObserver = this.obervers.get(name);
            // Registering the same instance again under the same name does nothing, while a
            // different instance replaces the old one.
            if (existedObserver != null && existedObserver == obervers) {
                return;
            }
            this.obervers.put(name, obervers);
        }
    }

    public void unregisterObserver(String name) {
        if (obervers != null && !obervers.isEmpty()) {
            obervers.remove(name);
        }
    }
}
