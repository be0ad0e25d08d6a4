/*
 * Holds per-instance listeners plus one process-wide global listener. notifyGlobalListener passes
 * this registry to the global listener, and notifyAllListeners dispatches each registered listener
 * in insertion order.
 */
package com.tortetia.litegames;

import java.util.List;
import java.util.Vector;

/**
 * 订阅与通知机制
 */
public class ListenerRegistry4 {
    /**
     * Static, so every registry instance notifies the same global listener. Setting it again
     * replaces the previous one.
     */
    private static ExpressionBinding listener;

    private List<ExpressionBinding> listeners = new Vector<>(1);

    public static void setGlobalListener(ExpressionBinding listener) {
        ListenerRegistry4.listener = listener;
    }

    public void addListener(ExpressionBinding listener) {
        listeners.add(listener);
    }

    public void notifyGlobalListener() {
        ExpressionBinding globalListener = ListenerRegistry4.listener;
        if (globalListener != null) {
            globalListener.accept(this);
        }
    }

    public void notifyAllListeners() {
        // The size is read once, so listeners added during dispatch are not called in this pass.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).dispatch();
        }
    }
}
