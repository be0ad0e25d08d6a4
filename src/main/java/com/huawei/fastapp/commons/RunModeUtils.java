/*
 * Answers two run-mode questions from QuickAppManager's state, each returning false whenever the
 * needed config, check or hook is missing.
 */
package com.huawei.fastapp.commons;

import android.content.Context;

import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.hooks.IRunModeHook;
import com.huawei.quickapp.init.QuickAppConfig;
import com.tortetia.litegames.ConditionCheck;

public class RunModeUtils {
    public static boolean isFeatureEnabled() {
        QuickAppConfig config = QuickAppManager.getInstance().getInitConfig();
        if (config == null) {
            return false;
        }
        // The enabled state comes solely from the ConditionCheck held in the config.
        ConditionCheck eventBus = config.getEventBus();
        if (eventBus == null) {
            return false;
        }
        return eventBus.isEnabled();
    }

    public static boolean isTrialMode(Context context) {
        IRunModeHook runModeHook = QuickAppManager.getInstance().getRunModeHook();
        // Without a registered hook, the app is never treated as being in trial mode.
        if (runModeHook != null) {
            return runModeHook.isTrialMode(context);
        }
        return false;
    }
}
