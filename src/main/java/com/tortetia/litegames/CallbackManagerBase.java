package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the callbacks that clients registered, one entry per equal info; getName names the
 * manager in its log lines.
 */
public abstract class CallbackManagerBase<T extends CallbackInfoBase> {
    private final List<T> callbacks = new ArrayList<>();

    public abstract String getName();

    /**
     * Replaces an equal info that is already registered, so a client's callback stands once.
     */
    public void addCallback(T info) {
        synchronized (callbacks) {
            callbacks.remove(info);
            callbacks.add(info);
        }
        LogWrapper.INSTANCE.logInfo(getName(), "addCallback, size:" + callbacks.size());
    }

    public boolean removeCallback(T info) {
        boolean removed;
        synchronized (callbacks) {
            removed = callbacks.remove(info);
        }
        LogWrapper.INSTANCE.logInfo(getName(), "removeCallback:" + removed);
        return removed;
    }

    /**
     * A copy, so callers may walk it while callbacks are added or removed.
     */
    public List<T> getCallbacks() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }
}
