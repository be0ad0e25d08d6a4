package com.huawei.quickapp.init;

import android.app.Activity;

/**
 * Observer of the life cycle of the activity that shows a quick app. Each callback has a no-op
 * default, so an observer overrides only the events it needs.
 */
public interface ActivityLifecycleObserver {
    default void onActivityCreate(Activity activity, String packageName) {
    }

    default void onActivityStart(Activity activity, String packageName) {
    }

    default void onActivityRestart(Activity activity, String packageName) {
    }

    default void onActivityResume(Activity activity, String packageName) {
    }

    default void onActivityPause(Activity activity, String packageName) {
    }

    default void onActivityStop(Activity activity, String packageName) {
    }

    default void onActivityDestroy(Activity activity, String packageName) {
    }

    default void onAttachedToWindow(Activity activity, String packageName) {
    }

    default void onMultiWindowModeChanged(Activity activity, String packageName, boolean isInMultiWindowMode) {
    }
}
