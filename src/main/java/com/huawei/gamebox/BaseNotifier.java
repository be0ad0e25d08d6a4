package com.huawei.gamebox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps listeners by key for a notifier; subclasses walk {@link #listeners} to notify them. A
 * second registration under the same key replaces the first.
 *
 * @param <T> listener type
 */
public abstract class BaseNotifier<T> {
    protected final Map<String, T> listeners = new ConcurrentHashMap<>();

    public void registerListener(String key, T listener) {
        if (key != null && listener != null) {
            listeners.put(key, listener);
        }
    }

    public void unregisterListener(String key) {
        if (key != null) {
            listeners.remove(key);
        }
    }
}
