// Part of the stand-in for the device framework: the application context and the activity in
// front, which the framework's static calls answer from.
package com.huawei.android.app;

import android.app.Activity;
import android.app.Application;

import com.huawei.hms.support.common.ActivityMgr;

public final class DeviceContext {
    private DeviceContext() {
    }

    public static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static Activity currentActivity() {
        return ActivityMgr.INST.getCurrentActivity();
    }
}
