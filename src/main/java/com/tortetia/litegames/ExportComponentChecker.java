/*
 * Base class for checks run as a NamedTask. run stores the caller's listener and calls doCheck.
 * The subclass then reports its result with checkSuccess, which logs and calls onStart, or
 * checkFailed, which logs and calls onStop. With a null listener the two methods only log.
 */
package com.tortetia.litegames;

import android.content.Context;

public abstract class ExportComponentChecker implements NamedTask {

    protected static final String TAG = "ExportComponentChecker";

    protected LifecycleCallbacks taskListener;
    protected Context context;

    protected void checkFailed() {
        AppLogger2.logInfo(TAG, "check failed:" + getName());
        if (taskListener != null) {
            taskListener.onStop();
        }
    }

    protected void checkSuccess() {
        AppLogger2.logInfo(TAG, "check success:" + getName());
        if (taskListener != null) {
            taskListener.onStart();
        }
    }

    public abstract void doCheck();

    /**
     * The listener must be stored before doCheck, because a synchronous subclass may report its
     * result from inside doCheck.
     */
    @Override
    public void run(LifecycleCallbacks taskListener) {
        this.taskListener = taskListener;
        doCheck();
    }

}
