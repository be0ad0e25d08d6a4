package com.huawei.fastapp.callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of pending callbacks keyed by generated string ids. Every method is synchronized on
 * this instance, so registering and completing from different threads never interleave.
 */
public class CallbackManager {

    private Map<String, CallbackResult> callbacks = new HashMap<String, CallbackResult>();
    private int nextId = 0;
    /**
     * Submit result for a callback.
     *
     * @param callbackId     callback unique id.
     * @param keepCallback   flag to invoke a keep-callback.
     * @param callbackResult result to be submitted.
     */
    public synchronized void invoke(String callbackId, boolean keepCallback, Object callbackResult) {
        // A keep-callback stays registered so it can take further results, while any other
        // callback is removed and fires once. Unknown ids are ignored.
        CallbackResult callback = keepCallback ? callbacks.get(callbackId) : callbacks.remove(callbackId);
        if (callback != null) {
            callback.setResult(callbackResult);
        }
    }
    /**
     * Clear all cached un-used callbacks.
     */
    public synchronized void clear() {
        callbacks.clear();
    }
    /**
     * Register a callback.
     *
     * @param callback callback to be registered.
     * @return return the unique id of the callback.
     */
    public synchronized String register(CallbackResult callback) {
        // Ids start at "1" and keep counting, so clear() never causes an id to be reused.
        nextId++;
        callbacks.put("" + nextId, callback);
        return "" + nextId;
    }
    /**
     * Complete a callback.
     *
     * @param callbackId id for a single callback.
     * @param arg        arguments passed when completed.
     */
    public synchronized void complete(String callbackId, Object arg) {
        CallbackResult callback = callbacks.remove(callbackId);
        if (callback != null) {
            callback.setResult(arg);
        }
    }
}
