/*
 * Runs the post-uninstall bookkeeping off the calling thread. startDealTask packs the package
 * name, return code, task id and flags into a new task and calls execute(). doInBackground then
 * hands the same values to UninstallTaskDealer.dealWithUninstall. The Void result means nothing is
 * reported back to the caller.
 */
package com.huawei.appgallery.packagemanager.impl.uninstall.control;

import android.content.Context;
import android.os.AsyncTask;

public final class UninstallDealAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "DealTheTaskWhenUninstalled";

    private final String packageName;
    private final int returnCode;
    private final long taskId;
    private final int flags;
    private Context context;

    private UninstallDealAsyncTask(Context context, String packageName,
                                   int returnCode, long taskId, int flags) {
        this.packageName = packageName;
        this.returnCode = returnCode;
        // Holds the application context rather than the one passed in, so the background work does
        // not keep a shorter-lived context such as an Activity reachable.
        this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.flags = flags;
    }

    public static void startDealTask(Context context, String packageName,
                                     int returnCode, long taskId, int flags) {
        UninstallDealAsyncTask task = new UninstallDealAsyncTask(context,
                packageName, returnCode, taskId, flags);
        // Each call builds a fresh instance because an AsyncTask can be executed only once.
        task.execute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        new UninstallTaskDealer(context, packageName, returnCode, taskId, flags).dealWithUninstall();

        return null;
    }
}
