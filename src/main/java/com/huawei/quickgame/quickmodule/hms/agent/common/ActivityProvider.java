package com.huawei.quickgame.quickmodule.hms.agent.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity currently in front of the process, for the HMS agents that need an activity
 * to show their UI. The activity is held weakly so a finished activity is never kept alive.
 */
public final class ActivityProvider implements Application.ActivityLifecycleCallbacks {
    public static final ActivityProvider instance = new ActivityProvider();

    private static final String TAG = "ActivityProvider";

    private Application application;

    private WeakReference<Activity> currentActivity;

    private ActivityProvider() {
    }

    /**
     * Starts tracking the activities of the application; callbacks are registered once, a later
     * call only replaces the current activity when one is given.
     *
     * @param app application
     * @param activity activity in front now, may be null
     */
    public synchronized void init(Application app, Activity activity) {
        FastLogUtils.d(TAG, "init");
        if (app != null && application != app) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
        if (activity != null) {
            setCurrentActivity(activity);
        }
    }

    /**
     * Returns the activity in front, or null when none is known or it is finishing.
     */
    public synchronized Activity getCurrentActivity() {
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    private synchronized void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    private synchronized void clearCurrentActivity(Activity activity) {
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        clearCurrentActivity(activity);
    }
}
