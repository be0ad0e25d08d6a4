/*
 * Keeps pending callbacks under generated string IDs so that a result arriving later by ID can
 * complete the matching one; every method is synchronized on the registry.
 */
package com.huawei.fastapp.callback;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {
    private Map<String, PendingCallback> callbacks;

    private int nextId;

    public CallbackRegistry() {
        this.callbacks = new HashMap<>();
        this.nextId = 0;
    }

    public synchronized String register(PendingCallback callback) {
        // IDs start at "1" and keep counting after clear, so the first two calls return "1" and
        // "2" and a call after clear returns "3".
        this.nextId = this.nextId + 1;
        this.callbacks.put("" + this.nextId, callback);
        return ("" + this.nextId);
    }

    public synchronized void clear() {
        this.callbacks.clear();
    }

    public synchronized void resolve(String callbackId, Object data) {
        PendingCallback pendingCallback = this.callbacks.remove(callbackId);
        if (pendingCallback != null) {
            pendingCallback.complete(data);
        }
    }

    public synchronized void resolveKeep(String callbackId, boolean keepAlive, Object data) {
        // With keepAlive the entry stays and can be completed again; otherwise it is removed as in
        // resolve. Unknown IDs do nothing.
        PendingCallback pendingCallback = keepAlive ? this.callbacks.get(callbackId) : this.callbacks.remove(callbackId);
        if (pendingCallback != null) {
            pendingCallback.complete(data);
        }
    }
}
