/*
 * Declares a start event: whether it should start, result handling and an Activity hook.
 */
package com.huawei.appmarket.framework.startevents.control;

import android.app.Activity;

public abstract class StartEventHandler {
    public abstract boolean shouldStart();

    protected abstract boolean applyResult(boolean result);

    protected abstract void handleActivity(Activity activity);
}
