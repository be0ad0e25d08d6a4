/*
 * Contract for one start event: report availability, attempt a start given an enabled flag, and
 * run on an activity.
 */
package com.huawei.appmarket.framework.startevents.control;

import android.app.Activity;

public abstract class StartEventAction {

    public abstract boolean isAvailable();

    protected abstract boolean tryStart(boolean enabled);

    protected abstract void run(Activity activity);
}
