/*
 * Run-mode hook that asks TrialModeProvider whether trial mode is on. Full mode is its exact
 * negation, and the context argument is ignored.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.quickapp.hooks.IRunModeHook;

public class TrialModeHook implements IRunModeHook {
    public TrialModeHook() {
    }

    @Override
    public boolean isFullMode(Context context) {
        return !TrialModeProvider.isTrialMode();
    }

    @Override
    public boolean isTrialMode(Context context) {
        return TrialModeProvider.isTrialMode();
    }
}
