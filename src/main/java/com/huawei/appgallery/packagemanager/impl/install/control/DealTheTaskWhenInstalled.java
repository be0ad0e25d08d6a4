/*
 * Runs install-result handling on an AsyncTask worker. start() builds a one-shot instance with the
 * application context and executes it. doInBackground then passes every constructor value
 * unchanged to BaseInstalledDealer.dealInstalled. The fields only carry those values across the
 * thread change.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 处理包安装和安装失败的任务
 * @see AsyncTask
 */
public final class DealTheTaskWhenInstalled extends AsyncTask<Void, Void, Void>
{
    private static final String TAG = "DealTheTaskWhenInstalled";

    private final String packageName;

    private final int status;

    private long taskId;

    private int flag;

    private boolean changePath;

    private Context context;

    private DealTheTaskWhenInstalled(final Context context, final String pkgName, final int status,
                                     final long taskId, final int flag, final boolean changePath) {
        this.context = context.getApplicationContext();
        this.packageName = pkgName;
        this.status = status;
        this.taskId = taskId;
        this.flag = flag;
        this.changePath = changePath;
    }
    /**
     * An AsyncTask can run only once, so each result gets a fresh instance. The private
     * constructor makes this the only entry point.
     */
    public static void start(final Context context, final String pkgName, final int status,
                             final long taskId, final int flag, final boolean changePath) {
        new DealTheTaskWhenInstalled(context, pkgName, status, taskId, flag, changePath)
                .execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Nothing is published back to the main thread; the Void result is always null.
        new BaseInstalledDealer(context, packageName, status, taskId, flag, changePath).dealInstalled();
        return null;
    }
}
