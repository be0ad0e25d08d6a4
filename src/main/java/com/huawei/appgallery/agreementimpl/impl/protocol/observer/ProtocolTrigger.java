package com.huawei.appgallery.agreementimpl.impl.protocol.observer;

import com.huawei.appgallery.agreementimpl.AgreementLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dispatches protocol dialog results to the registered observers.
 */
public class ProtocolTrigger {
    private static final ProtocolTrigger INSTANCE = new ProtocolTrigger();
    private static final String TAG = "ProtocolTrigger";
    /**
     * ConcurrentHashMap iterates without ConcurrentModificationException, so observers may
     * register or unregister while a result is being dispatched. It also rejects null keys and
     * values.
     */
    private final ConcurrentHashMap<String, ProtocolDialogObserver> mObservers =
        new ConcurrentHashMap<>();

    private ProtocolTrigger() {
    }

    public static ProtocolTrigger getInstance() {
        return INSTANCE;
    }

    /**
     * Get observer key
     *
     * @param observer the object
     * @return key
     */
    public static String getObserverKey(Object observer) {
        // The key joins the class name and hash code, e.g. "a.b.Foo" and 12345 give
        // "a.b.Foo12345". Two objects of one class with equal hash codes get the same key, so the
        // later registration replaces the earlier one. A null observer throws NullPointerException.
        return observer.getClass().getName() + observer.hashCode();
    }

    /**
     * Trigger the observer to update the status.
     *
     * @param dialogId the protocol dialog id
     * @param actionId the action id
     * @param isAgree user agree protocol
     */
    public void notifyResult(String dialogId, int actionId, boolean isAgree) {
        AgreementLog.LOG.i(TAG, "notifyResult, dialogId = " + dialogId
            + " action = " + actionId + " result = " + isAgree);

        // Every observer gets every result whatever the dialogId, and the dispatch order is
        // undefined.
        for (Map.Entry<String, ProtocolDialogObserver> observer : mObservers.entrySet()) {
            ProtocolDialogObserver protocolDialogObserver = observer.getValue();
            if (protocolDialogObserver != null) {
                protocolDialogObserver.onDialogResult(dialogId, actionId, isAgree);
            }
        }
    }

    /**
     * Register a dialog observer.
     *
     * @param key      the observer key
     * @param observer dialog observer
     */
    public void registerObserver(String key, ProtocolDialogObserver observer) {
        AgreementLog.LOG.i(TAG, "registerObserver, key = " + key);
        // An existing observer under the same key is replaced. A null key or observer throws
        // NullPointerException.
        mObservers.put(key, observer);
    }

    /**
     * Unregister a dialog observer.
     *
     * @param key the dialog key
     */
    public void unregisterObserver(String key) {
        AgreementLog.LOG.i(TAG, "unregisterObserver, key = " + key);
        // Removing a key that is not registered does nothing.
        mObservers.remove(key);
    }
}
