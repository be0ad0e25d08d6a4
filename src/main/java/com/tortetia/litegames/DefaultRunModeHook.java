/*
 * Answers run-mode queries from the global trial-mode flag, ignoring the context; full mode is its
 * exact negation.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.quickapp.hooks.IRunModeHook;

public class DefaultRunModeHook implements IRunModeHook {
    @Override
    public boolean isFullMode(Context context) {
        return !TrialModeProvider.isTrialMode();
    }

    @Override
    public boolean isTrialMode(Context context) {
        return TrialModeProvider.isTrialMode();
    }
}
