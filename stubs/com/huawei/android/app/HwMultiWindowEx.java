// Stand-in for the device framework's HwMultiWindowEx: whether the activity in front is in
// multi-window (split-screen or floating) mode, from Android's Activity.
package com.huawei.android.app;

import android.app.Activity;

public final class HwMultiWindowEx {
    private HwMultiWindowEx() {
    }

    public static boolean isInMultiWindowMode() {
        Activity activity = DeviceContext.currentActivity();
        return activity != null && activity.isInMultiWindowMode();
    }
}
