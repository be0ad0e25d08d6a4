/*
 * Answers the trial-mode question by delegating to whatever run-mode hook the QuickAppManager
 * singleton currently holds.
 */
package com.huawei.fastapp.commons;

import android.content.Context;

import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.hooks.IRunModeHook;

/**
 * 运行模式检查：是否是试用版 或 正式版<br>
 *
 */
public class RunModeProxy {

    public static boolean isTrialMode(Context context) {
        IRunModeHook runModeHook = QuickAppManager.getInstance().getRunModeHook();
        // When no hook is registered this returns false, so the app counts as not in trial mode.
        return runModeHook != null && runModeHook.isTrialMode(context);
    }
}
