package com.tortetia.litegames;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns the worker thread on which the offline zone loads its games. release stops it when the zone
 * goes away; the next load starts a new one.
 */
public class NetworkLessResourceManager {
    private static final NetworkLessResourceManager INSTANCE = new NetworkLessResourceManager();

    private ExecutorService executor;

    private NetworkLessResourceManager() {
    }

    public static NetworkLessResourceManager getInstance() {
        return INSTANCE;
    }

    synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
