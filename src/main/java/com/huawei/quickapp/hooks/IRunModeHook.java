/*
 * Lets the host answer, per Context, full or trial run mode.
 */
package com.huawei.quickapp.hooks;

import android.content.Context;

public interface IRunModeHook {
    boolean isFullMode(Context context);

    boolean isTrialMode(Context context);
}
