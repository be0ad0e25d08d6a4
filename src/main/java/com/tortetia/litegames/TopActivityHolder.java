package com.tortetia.litegames;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity that was last created or resumed. The reference is weak, so a finished
 * activity can be collected; getTopActivity then returns null.
 */
public class TopActivityHolder {
    private static final TopActivityHolder INSTANCE = new TopActivityHolder();

    private volatile WeakReference<Activity> topActivity;

    public static TopActivityHolder getInstance() {
        return INSTANCE;
    }

    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        WeakReference<Activity> reference = topActivity;
        return reference == null ? null : reference.get();
    }
}
