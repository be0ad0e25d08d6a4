/*
 * Runs a typed background task that wraps its work in a StorageManager update bracket and, when
 * finished, can start a follow-up AsyncTask and send a download-status broadcast. start() builds
 * an ONLINEDATADETECT instance holding the follow-up task and runs it on InitDataTask's
 * single-thread executor. onPostExecute then passes the follow-up task to a private one-thread
 * pool. In runCommand only the INSTALLEXCEPTIONRECOVERY type does work; the other types just log.
 */
package com.tortetia.litegames;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadStatusBroadcaster;
import com.huawei.appmarket.service.selfupdate.ClientInstallReceiver;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 按任务类型执行检测，完成后执行后续任务
 */
public class ApkObtainTask extends AsyncTask<Void, Void, Void> {
    /**
     * 通过线程池执行后续异步任务
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(1);

    /**
     * type of detection task
     */
    public enum TaskType {
        UNDEFINED, //默认值
        INSTALLEDAPKDETECT,  //detect applications already installed
        UNINSTALLEDAPKDETECT,  //detect applications already not installed
        DOWNLOADFILEDETECT,  //detect applications already download
        UPDATABLEAPKDETECTFROMCACHE,  //detect application if updated based on old data
        ONLINEDATADETECT,  // detect application from online data
        INSTALLEXCEPTIONRECOVERY
    }

    /**
     * Selects the branch taken in runCommand and onPostExecute; start() sets it to
     * ONLINEDATADETECT.
     */
    private TaskType taskType = TaskType.UNDEFINED;
    private Object param = null;
    private boolean needNotify = false;
    /**
     * Follow-up task started after this one completes; set by start(), which rejects null before
     * creating the instance.
     */
    private AsyncTask subTask;

    /**
     * runs online data detection, then executes the given task
     *
     * @param runTask run task
     */
    public static void start(AsyncTask runTask) {
        if (runTask == null) {
            AppLog.logError("ApkObtainTask", "runTask can not be null.");
            return;
        }
        ApkObtainTask instance = new ApkObtainTask();
        instance.taskType = TaskType.ONLINEDATADETECT;
        instance.subTask = runTask;
        instance.executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR);
    }


    private void runCommand() {
        AppLog.logInfo("ApkObtainTask", "Do task with cmd:" + taskType + ",needNotify:" + needNotify + ",param:" + param);
        if (taskType == TaskType.INSTALLEXCEPTIONRECOVERY) {
            //接收异常安装的广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("PackageManager.action.CLIENT_SELF_INSTALL_EXECPTION");
            filter.addAction("PackageManager.action.CLIENT_SELF_INSTALL");
            filter.addAction("PackageManager.action.PACKAGE_MSG_DISPATCH");
            LocalBroadcastHelper.getInstance(ApplicationWrapper.getInstance().getContext())
                    .registerReceiver(new ClientInstallReceiver(), filter);
            // Any exception from recovery is logged and dropped, so doInBackground still reaches
            // endUpdate and onPostExecute still runs.
            try {
                new PackageRecoveryTask().recoverPendingTasks();
            } catch (Exception e) {
                AppLog.logInfo("ApkObtainTask", "catch SQLiteException when recoveryTask");
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // beginUpdate and endUpdate bracket the command and must stay paired around runCommand.
        StorageManager.getInstance().beginUpdate();
        runCommand();
        StorageManager.getInstance().endUpdate();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground, so the follow-up task only begins once the
        // command and the storage update have completed.
        if (subTask != null && taskType == TaskType.ONLINEDATADETECT) {
            subTask.executeOnExecutor(EXECUTOR);
        }
        if (needNotify) {
            Intent intent = new Intent();
            intent.setAction(DownloadStatusBroadcaster.getDefaultAction());
            // Setting the package limits delivery of the broadcast to receivers in this app.
            intent.setPackage(ApplicationWrapper.getInstance().getContext().getPackageName());
            ApplicationWrapper.getInstance().getContext().sendBroadcast(intent);
        }
    }

}
