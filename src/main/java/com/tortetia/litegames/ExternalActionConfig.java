/*
 * Registers two external actions with ExternalActionRegistry: the standard VIEW action maps to
 * MiniGameViewAction, and the package's rpkDebug action maps to RpkDebugAction.
 */
package com.tortetia.litegames;

import com.huawei.gamebox.service.actions.MiniGameViewAction;
import com.huawei.litegames.impl.RpkDebugAction;

public class ExternalActionConfig {

    public static void registerActions() {
        AppLogger2.logInfo("ExternalActionConfig", "ExternalActionConfig init");
        ExternalActionRegistry.registerAction("android.intent.action.VIEW", MiniGameViewAction.class);
        ExternalActionRegistry.registerAction("com.tortetia.litegames.intent.action.rpkDebug", RpkDebugAction.class);
    }
}
