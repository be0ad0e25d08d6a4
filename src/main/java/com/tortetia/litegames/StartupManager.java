package com.tortetia.litegames;

import com.huawei.appmarket.framework.startevents.control.StartEventsListener;

/**
 * Holds the listener of the start page's start events. The start page clears it once its
 * pre-check has begun.
 */
public final class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();

    private StartEventsListener listener;

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(StartEventsListener listener) {
        this.listener = listener;
    }
}
