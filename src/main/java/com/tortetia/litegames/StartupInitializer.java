package com.tortetia.litegames;

import com.huawei.gamebox.service.init.protocol.MiniGameFlowObserver;

/**
 * Start-up set-up that the start page runs before its start flow can begin, and the main page runs
 * again when its delayed services start. Registering again replaces the earlier observer under the
 * same key, so repeated calls are harmless.
 */
public final class StartupInitializer {
    private StartupInitializer() {
    }

    public static void init() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "StartupInitializer init");
        // Restarts the client when the home country changes during or after the start flow.
        MiniGameFlowObserver.init();
    }
}
