package com.tortetia.litegames;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands account session events (for example 18 after a logout) to the callbacks registered under a
 * key. A later registration under the same key replaces the earlier callback.
 */
public final class SessionEventDispatcher {
    private static final String TAG = "SessionEventDispatcher";

    private static final SessionEventDispatcher INSTANCE = new SessionEventDispatcher();

    private final Map<String, IndexedValueCallback> callbacks = new ConcurrentHashMap<>();

    private SessionEventDispatcher() {
    }

    public static SessionEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerCallback(String key, IndexedValueCallback callback) {
        if (key == null || callback == null) {
            AppLogger2.logWarning(TAG, "registerCallback, key or callback is null");
            return;
        }
        callbacks.put(key, callback);
    }

    /**
     * Passes value and event to every registered callback, in no set order.
     */
    public void dispatchEvent(Integer value, int event) {
        AppLogger2.logInfo(TAG, "dispatchEvent: " + event);
        for (IndexedValueCallback callback : callbacks.values()) {
            callback.onValueChanged(value, event);
        }
    }
}
