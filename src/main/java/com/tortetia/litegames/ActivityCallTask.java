package com.tortetia.litegames;

import android.app.Activity;

import java.util.concurrent.Callable;

/**
 * 调用 launcher 的 initSdk 的任务
 */
public final class ActivityCallTask implements Callable {

    public final QuickGamePathHelper launcher;

    public final Activity activity;

    /**
     * @param launcher 任务发起对象
     * @param activity 当前 Activity
     */
    public ActivityCallTask(QuickGamePathHelper launcher, Activity activity) {
        this.launcher = launcher;
        this.activity = activity;
    }

    /**
     * initSdk runs on whatever thread calls call(); the result is always null.
     */
    @Override
    public final Object call() {
        launcher.initSdk(activity);
        return null;
    }
}
