/*
 * Keeps a process-wide registry of string callbacks in KeyedCache's map and broadcasts one value
 * to every registered callback. The single instance is created lazily with double-checked locking.
 */
package com.tortetia.litegames;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry2 extends KeyedCache<StringCallback> {

    private static volatile ListenerRegistry2 INSTANCE;

    private ListenerRegistry2() {
    }

    public static ListenerRegistry2 getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * Re-checks under the lock, so threads racing past getInstance's null test create one
     * instance, which volatile then publishes.
     */
    private synchronized static void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ListenerRegistry2();
        }
    }

    /**
     * Does nothing when the map is null or empty; each entry's callback receives the same value.
     */
    public void notifyListeners(String value) {
        ConcurrentHashMap<String, StringCallback> cache = this.cache;
        if (cache != null && cache.size() > 0) {
            for (Map.Entry<String, StringCallback> stringCallbackEntry : this.cache
                    .entrySet()) {
                StringCallback stringCallback = stringCallbackEntry.getValue();
                stringCallback.onValue(value);
            }
        }
    }
}
