/*
 * Registers MiniGameViewAction in ExternalActionRegistry as the handler for the
 * android.intent.action.VIEW action, logging each time init runs.
 */
package com.huawei.gamebox.service.externalapi.control;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.externalapi.control.ExternalActionRegistry;
import com.huawei.gamebox.service.actions.MiniGameViewAction;

/**
 * ExternalAction configuration
 *
 */
public class ExternalActionConfig {
    private static final String TAG = "ExternalActionConfig";
    /**
     * 初始化
     */
    public static void init(){
        HiAppLog.i(TAG, "ExternalActionConfig init");
        ExternalActionRegistry.register("android.intent.action.VIEW",
                MiniGameViewAction.class);
    }
}
