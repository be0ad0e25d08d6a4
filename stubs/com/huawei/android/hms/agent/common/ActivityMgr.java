// Stand-in for the HMS agent's ActivityMgr: the last activity that came to the front, followed
// through the application's activity life-cycle callbacks from init on.
package com.huawei.android.hms.agent.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ActivityMgr implements Application.ActivityLifecycleCallbacks {
    public static final ActivityMgr INST = new ActivityMgr();

    private WeakReference<Activity> last = new WeakReference<>(null);
    private Application application;

    private ActivityMgr() {
    }

    /** Starts following the app's activities; initActivity is the one in front now, if known. */
    public synchronized void init(Application app, Activity initActivity) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        if (initActivity != null) {
            last = new WeakReference<>(initActivity);
        }
        if (app != null) {
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getLastActivity() {
        return last.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        last = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // the front activity changes on resume
    }

    @Override
    public void onActivityResumed(Activity activity) {
        last = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // stays the last activity until another resumes
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // stays the last activity until another resumes
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing kept
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (last.get() == activity) {
            last = new WeakReference<>(null);
        }
    }
}
