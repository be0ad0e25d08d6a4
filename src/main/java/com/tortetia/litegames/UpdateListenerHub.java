/*
 * Keeps a process-wide map of UpdateListener by key and fans update events out to every registered
 * listener. Registration and removal go through the registry instance methods, while the static
 * notify methods let any caller broadcast without an instance. Every access locks the map itself,
 * so a broadcast never overlaps an add or remove from another thread. Listener callbacks run while
 * that lock is held.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.updatemanager.api.UpdateListenerRegistry;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Singleton
@ApiDefine(uri = UpdateListenerRegistry.class)
public class UpdateListenerHub implements UpdateListenerRegistry {
    /**
     * Static, so every instance of this registry shares one set of listeners; a repeated key
     * replaces the earlier listener.
     */
    private static final Map<String, UpdateListener> LISTENER_MAP = new ConcurrentHashMap<String, UpdateListener>();

    public UpdateListenerHub() {
    }

    public static void notifyMessage(String message) {
        synchronized (LISTENER_MAP) {
            for (UpdateListener l : LISTENER_MAP.values()) {
                // Runs under the lock, so another thread that adds or removes a listener blocks
                // until every listener has been notified.
                l.onMessage(message);
            }

        }
    }

    public static void notifyState(int state) {
        synchronized (LISTENER_MAP) {
            for (UpdateListener l : LISTENER_MAP.values()) {
                l.onStateChanged(state);
            }

        }
    }

    public static void notifyFinished() {
        synchronized (LISTENER_MAP) {
            for (UpdateListener l : LISTENER_MAP.values()) {
                l.onFinished();
            }

        }
    }

    public static void notifyProgress(int progress) {
        synchronized (LISTENER_MAP) {
            for (UpdateListener l : LISTENER_MAP.values()) {
                l.onProgress(progress);
            }

        }
    }

    @Override
    public void addUpdateListener(String pkgName, TabInfoHolder info) {
        synchronized (LISTENER_MAP) {
            for (UpdateListener l : LISTENER_MAP.values()) {
                l.onUpdateInfo(pkgName, info);
            }

        }
    }

    @Override
    public void addUpdateCallback(String key, UpdateListener listener) {
        synchronized (LISTENER_MAP) {
            LISTENER_MAP.put(key, listener);
        }
    }

    @Override
    public void removeUpdateListener(String key) {
        synchronized (LISTENER_MAP) {
            LISTENER_MAP.remove(key);
        }
    }
}
