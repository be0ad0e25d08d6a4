package com.huawei.appmarket.framework.startevents.backgroundtask;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;

/**
 * Says whether work that the user did not start (background requests) may run: only once the
 * user has agreed to the terms.
 */
public class BackgroundTaskTermManager {
    private static final BackgroundTaskTermManager INSTANCE = new BackgroundTaskTermManager();

    public static BackgroundTaskTermManager getInstance() {
        return INSTANCE;
    }

    public boolean canRun() {
        return ProtocolComponent.getComponent().isAgreeProtocol();
    }
}
