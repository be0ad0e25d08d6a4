/*
 * Stub that names an activity class as a launch target.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.app.Activity;

public class ActivityStub implements Stub {

    private Class<? extends Activity> activityClass;

    public ActivityStub() {

    }

    public ActivityStub(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    public static ActivityStub ofActivity(Class<? extends Activity> activityClass) {
        // Returns null rather than a stub for a null class, so an unregistered uri yields a null
        // injected value.
        return activityClass == null ? null : new ActivityStub(activityClass);
    }

    @Override
    public Class<? extends Activity> get() {
        return this.activityClass;
    }
}
