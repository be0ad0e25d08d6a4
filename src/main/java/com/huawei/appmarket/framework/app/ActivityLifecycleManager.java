package com.huawei.appmarket.framework.app;

import android.app.Application;

import com.tortetia.litegames.AppLogger2;

/**
 * it UsedFor listen Activity's lifeCycle,
 * and will find some Foreground activity running or stop.
 */
public class ActivityLifecycleManager {

    /**
     * instance of {@link ActivityLifecycleManager}
     */
    private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();
    /**
     * it used to indicate {@link ActivityLifecycleImp}
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;

    /**
     * it used to control the Application ActivityLifecycle.
     */
    private Application application = null;

    /**
     * get instance.
     *
     * @return {@link ActivityLifecycleManager}
     */
    public static ActivityLifecycleManager getInstance() {
        return instance;
    }

    /**
     * init
     *
     * @param app application
     */
    public void init(Application app) {
        // A null application is logged and leaves the current registration untouched.
        if (app == null) {
            AppLogger2.logError("ActivityLifecycleManager", "init error:the param app is null");
            return;
        }
        this.application = app;
        // Callbacks are registered at most once; a repeated init only replaces the stored
        // application.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityLifecycleImp();
            this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * if app release, you should call me
     */
    public void release() {
        if (application == null) {
            AppLogger2.logError("ActivityLifecycleManager", "release error:the param app is null");
            return;
        }
        // After release, the next init registers a fresh ActivityLifecycleImp, so its activity
        // count and background state start over.
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
}
