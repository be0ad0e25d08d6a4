/*
 * Callback contract for each Android Activity lifecycle step; every callback gets the Activity
 * plus an app package string, and one implementation is stored through
 * InitConfig.Builder.setActivityLifecycleListener.
 */
package com.huawei.quickapp.init;

import android.app.Activity;

/**
 * activity life cycle
 *
 */
public interface IActivityLifecycle {

    void onActivityPause(Activity activity, String appPkg);

    void onActivityResume(Activity activity, String appPkg);

    void onActivityCreate(Activity activity, String appPkg);

    void onActivityDestory(Activity activity, String appPkg);

    void onActivityStart(Activity activity, String appPkg);

    void onActivityStop(Activity activity, String appPkg);

    void onActivityRestart(Activity activity, String appPkg);
}
