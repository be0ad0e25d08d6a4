/*
 * Decides, for a given Context, whether the app runs in trial mode.
 */
package com.huawei.fastapp.app.hook;

import android.content.Context;

public interface IAgdRunMode {
    boolean isTrialMode(Context context);
}
