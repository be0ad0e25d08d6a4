/*
 * Process-wide singleton that passes protocol dialog results to every registered ResultListener3,
 * held in a concurrent map under caller-chosen keys such as those from keyOf.
 */
package com.tortetia.litegames;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProtocolTrigger {
    private static final ProtocolTrigger instance = new ProtocolTrigger();

    private final ConcurrentHashMap<String, ResultListener3> observers = new ConcurrentHashMap<>();

    private ProtocolTrigger() {
    }

    public static ProtocolTrigger getInstance() {
        return instance;
    }

    /**
     * Joins class name and hash code, e.g. class pkg.Dialog with hash 42 gives "pkg.Dialog42";
     * objects matching on both share a key, so the later registration replaces the earlier.
     */
    public static String keyOf(Object observer) {
        return observer.getClass().getName() + observer.hashCode();
    }

    public void notifyResult(String dialogId, int result, boolean bLictensed) {
        ProtocolLog.logger.info("ProtocolTrigger", "notifyResult, dialogId = " + dialogId + " action = " + result + " result = " + bLictensed);
        // Observers may register or unregister while this loop runs; such changes may or may not
        // be seen in this pass.
        for (Map.Entry<String, ResultListener3> entry : observers.entrySet()) {
            ResultListener3 listener = entry.getValue();
            if (null != listener) {
                listener.onStatus(dialogId, result, bLictensed);
            }
        }
    }

    public void registerObserver(String key, ResultListener3 observer) {
        ProtocolLog.logger.info("ProtocolTrigger", "registerObserver, key = " + key);
        this.observers.put(key, observer);
    }

    public void unregisterObserver(String key) {
        ProtocolLog.logger.info("ProtocolTrigger", "unregisterObserver, key = " + key);
        this.observers.remove(key);
    }
}
