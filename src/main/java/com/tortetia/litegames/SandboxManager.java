package com.tortetia.litegames;

import android.app.Application;

import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.init.QuickAppInit;

/**
 * The game sandbox of the quick-app engine as the loader page drives it: init connects this
 * process's sandbox service, reset tears the JS framework down and start brings it up again (both
 * run in order on the JS thread). The framework's result reaches the waiting page through
 * QASDKEngine's load-game listener.
 */
public final class SandboxManager {
    private SandboxManager() {
    }

    public static void init(Application application) {
        QuickAppInit.connectSandboxIfNeeded(application, Application.getProcessName());
    }

    public static void reset() {
        QABridgeManager.getInstance().destroyFramework();
    }

    public static void start(Application application) {
        QABridgeManager.getInstance().initScriptsFramework();
    }
}
