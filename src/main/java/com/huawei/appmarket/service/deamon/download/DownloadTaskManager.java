package com.huawei.appmarket.service.deamon.download;

import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.DownloadParams;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.impl.DownloadManager;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.http.OKHttpManager;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The store's side of the download engine: starts the engine, finds its tasks by package or
 * session, pauses them, hands it the backup dispatch addresses, and knows whether the app is in
 * the foreground.
 */
public final class DownloadTaskManager {
    private static final String TAG = "DownloadTaskManager";

    /**
     * Status of a task that is downloading now.
     */
    private static final int STATUS_DOWNLOADING = 2;

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private volatile boolean appForeground;

    /**
     * The parameters this manager gives the engine; kept so each setting keeps the others.
     */
    private final DownloadParams downloadParams = new DownloadParams();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gives the engine the handler that turns its status messages into the store's actions.
     */
    public void preInit() {
        DownloadManager.getInstance().setHandler(
                InterfaceBusManager.callMethod(DownloadFactory.class).createDownloadTask());
    }

    /**
     * Registers the engine's tables and starts it, which loads the stored tasks.
     */
    public void init() {
        DownloadManager engine = DownloadManager.getInstance();
        engine.initDataBase();
        engine.init(ApplicationWrapper.getInstance().getContext(), OKHttpManager.getCommonHttpClient());
    }

    public boolean isAppForeground() {
        return appForeground;
    }

    public void setAppForeground(boolean appForeground) {
        this.appForeground = appForeground;
    }

    /**
     * A copy of the engine's task list; never null.
     */
    public List<SessionDownloadTask> getAllTasks() {
        List<SessionDownloadTask> tasks = DownloadManager.getInstance().getAllTask();
        return tasks == null ? new ArrayList<>() : new ArrayList<>(tasks);
    }

    /**
     * The first task of the package, or null.
     */
    public SessionDownloadTask getTask(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (SessionDownloadTask task : getAllTasks()) {
            if (task != null && packageName.equals(task.getPackageName())) {
                return task;
            }
        }
        return null;
    }

    public SessionDownloadTask findTaskBySessionId(long sessionId) {
        return DownloadManager.getInstance().getTask(sessionId);
    }

    /**
     * The task that downloads now, or null.
     */
    public SessionDownloadTask getCurrentTask() {
        for (SessionDownloadTask task : getAllTasks()) {
            if (task != null && task.getStatus() == STATUS_DOWNLOADING) {
                return task;
            }
        }
        return null;
    }

    /**
     * Pauses every task, giving the engine the reason.
     */
    public void pauseAllTasks(int reason) {
        for (SessionDownloadTask task : getAllTasks()) {
            if (task != null) {
                DownloadManager.getInstance().pauseTask(task.getSessionId(), reason);
            }
        }
    }

    /**
     * Status changes of silent (background) tasks are not broadcast.
     */
    public boolean shouldNotify(SessionDownloadTask task) {
        return task != null && !task.isSilent();
    }

    /**
     * Sets the backup dispatch addresses, keyed "httpDispatchBackupIp" and "httpsDispatchBackupIp".
     */
    public synchronized void setBackupIps(Map<String, String> backupIps) {
        downloadParams.setHttpDispatchBackupIp(backupIps.get("httpDispatchBackupIp"));
        downloadParams.setHttpsDispatchBackupIp(backupIps.get("httpsDispatchBackupIp"));
        DownloadManager.getInstance().setDownloadParams(downloadParams);
        HiAppLog.i(TAG, "backup ips set: " + backupIps.keySet());
    }
}
