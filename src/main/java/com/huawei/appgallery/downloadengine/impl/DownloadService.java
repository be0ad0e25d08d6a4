package com.huawei.appgallery.downloadengine.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;

import java.util.concurrent.ExecutorService;

/**
 * Runs the session downloads. DownloadServiceHelper starts it with a "sessionId" extra, or binds
 * it and calls doDownload. Each download runs as a SessionTaskDownloader on the manager's
 * executor (instant tasks on their own one); the service stops itself once every download it
 * started has finished.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    private static final Object COUNT_LOCK = new Object();

    private static int runningCount = 0;

    private static DownloadService instance;

    private final ServiceBinder binder = new ServiceBinder();

    /**
     * Hands the running service to a bound caller.
     */
    public class ServiceBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            doDownload(intent.getLongExtra("sessionId", -1));
        }
        return START_NOT_STICKY;
    }

    /**
     * Schedules the task's download once; a task that is unknown or already scheduled is left
     * alone.
     */
    public void doDownload(long sessionId) {
        SessionDownloadTask task = DownloadManager.getInstance().getTask(sessionId);
        if (task == null) {
            DownloadEngineLog.LOG.w(TAG, "doDownload, no such task, id=" + sessionId);
            return;
        }
        synchronized (task) {
            if (task.isScheduled()) {
                DownloadEngineLog.LOG.i(TAG, "doDownload, task already scheduled, id=" + sessionId);
                return;
            }
            task.setScheduled(true);
            SessionTaskDownloader downloader = new SessionTaskDownloader(task);
            task.setController(downloader);
            synchronized (COUNT_LOCK) {
                runningCount++;
            }
            ExecutorService executor = task.isInstant()
                    ? DownloadManager.getInstance().getInstantExecutor()
                    : DownloadManager.getInstance().getExecutor();
            task.setDownloadFuture(executor.submit(downloader));
        }
    }

    /**
     * Counts one scheduled download as done, and stops the service when none is left.
     */
    public static void notifyOneTaskFinished() {
        synchronized (COUNT_LOCK) {
            if (runningCount > 0) {
                runningCount--;
            }
            if (runningCount == 0 && instance != null) {
                DownloadServiceHelper.unbind();
                instance.stopSelf();
            }
        }
    }

    public static boolean isAllDone() {
        synchronized (COUNT_LOCK) {
            return runningCount == 0;
        }
    }
}
