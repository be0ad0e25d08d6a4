package com.huawei.appmarket.service.deamon.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.DownloadParams;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.impl.AsyncHandler;
import com.huawei.appgallery.downloadengine.impl.DownloadManager;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.http.OKHttpManager;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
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

    private static final int STATUS_WAITING = 0;

    /**
     * No new task is accepted while this many are in the list.
     */
    private static final int MAX_TASK_COUNT = 100;

    private static final int NETWORK_NONE = 0;

    private static final int NETWORK_MOBILE = 1;

    private static final int NETWORK_METERED_WIFI = 2;

    private static final int NETWORK_FREE = 3;

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private volatile boolean appForeground;

    /**
     * Set at start-up from the start response: whether downloads go over https.
     */
    private volatile boolean secureEnabled;

    /**
     * The store's download state from the start response; 1 after the home country changed.
     */
    private volatile int downloadState;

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
     * Gives the engine the handler that turns its status messages into the store's actions, and
     * the policy that finds room on disk before each download.
     */
    public void preInit() {
        DownloadManager.getInstance().setHandler(
                InterfaceBusManager.callMethod(DownloadFactory.class).createDownloadTask());
        DownloadManager.getInstance().setDiskPolicy(new DownloadDiskSpacePolicy());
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

    /**
     * Every task of the package, in the engine's order; empty when there is none.
     */
    public List<SessionDownloadTask> getTasks(String packageName) {
        List<SessionDownloadTask> tasks = new ArrayList<>();
        if (TextUtils.isEmpty(packageName)) {
            return tasks;
        }
        for (SessionDownloadTask task : getAllTasks()) {
            if (task != null && packageName.equals(task.getPackageName())) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    public SessionDownloadTask findTaskBySessionId(long sessionId) {
        return DownloadManager.getInstance().getTask(sessionId);
    }

    /**
     * The task whose session id the key holds as text, or null for a key that is no session id.
     */
    public SessionDownloadTask findTaskBySessionKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return findTaskBySessionId(Long.parseLong(key.trim()));
        } catch (NumberFormatException e) {
            HiAppLog.w(TAG, "not a session key: " + key);
            return null;
        }
    }

    /**
     * Gives the engine's task the status, stores it and hands the change to the engine's handler,
     * as the engine does for its own status changes.
     */
    public void setTaskStatus(long sessionId, int status) {
        SessionDownloadTask task = findTaskBySessionId(sessionId);
        if (task == null) {
            HiAppLog.w(TAG, "setTaskStatus, no task " + sessionId);
            return;
        }
        synchronized (task) {
            task.setStatus(status);
            Handler handler = DownloadManager.getInstance().getHandler();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(status, task));
            }
        }
        AsyncHandler.doUpdateTask(sessionId);
    }

    /**
     * Sets the status only when the task is that package's.
     */
    public void setTaskStatusWithPackage(long sessionId, String packageName, int status) {
        SessionDownloadTask task = findTaskBySessionId(sessionId);
        if (task != null && TextUtils.equals(packageName, task.getPackageName())) {
            setTaskStatus(sessionId, status);
        }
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

    public boolean isSecureEnabled() {
        return secureEnabled;
    }

    public void setSecureEnabled(boolean secureEnabled) {
        this.secureEnabled = secureEnabled;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * Hands a new task to the engine, which queues and starts it.
     */
    public void startTask(SessionDownloadTask task) {
        DownloadManager.getInstance().enqueueTask(task);
    }

    /**
     * Starts a paused or failed task again; one already scheduled is left alone.
     */
    public void resumeTask(SessionDownloadTask task) {
        if (task != null) {
            DownloadManager.getInstance().resumeTask(task.getSessionId());
        }
    }

    /**
     * Whether the task could download now: it is not finished, the network is up, mobile data
     * only when the task allows it, and metered Wi-Fi only when allowMetered is set (background
     * tasks pass false).
     */
    public boolean canResume(SessionDownloadTask task, boolean allowMetered) {
        if (task == null || task.isCompleted()) {
            return false;
        }
        switch (getNetworkType(ApplicationWrapper.getInstance().getContext())) {
            case NETWORK_FREE:
                return true;
            case NETWORK_METERED_WIFI:
                return allowMetered;
            case NETWORK_MOBILE:
                return task.isAllowMobileNetworkDownload();
            default:
                return false;
        }
    }

    public void cancelTask(long sessionId) {
        DownloadManager.getInstance().cancelTask(sessionId);
    }

    /**
     * Cancels the task and takes it off the list.
     */
    public void removeTask(SessionDownloadTask task) {
        if (task != null) {
            cancelTask(task.getSessionId());
        }
    }

    /**
     * Cancels every task, e.g. when the home country changed and old downloads no longer apply.
     *
     * @param reason why, for the log.
     */
    public void cancelTasks(int reason) {
        HiAppLog.i(TAG, "cancel all tasks, reason=" + reason);
        for (SessionDownloadTask task : getAllTasks()) {
            if (task != null) {
                cancelTask(task.getSessionId());
            }
        }
    }

    /**
     * Hands the engine again the tasks that wait to download but are not scheduled, e.g. after
     * one download finished.
     */
    public void resumeQueue() {
        for (SessionDownloadTask task : getAllTasks()) {
            if (task != null && task.getStatus() == STATUS_WAITING && !task.isScheduled()) {
                DownloadManager.getInstance().resumeTask(task.getSessionId());
            }
        }
    }

    /**
     * This manager keeps no list of its own: every lookup reads the engine's current tasks, so a
     * following getTask already sees them. This logs what the engine holds for the package.
     */
    public void refreshTask(String packageName) {
        SessionDownloadTask task = getTask(packageName);
        HiAppLog.i(TAG, "refresh " + packageName + ": " + (task == null ? "no task" : "status " + task.getStatus()));
    }

    public boolean isTaskFull() {
        return getAllTasks().size() >= MAX_TASK_COUNT;
    }

    /**
     * @return 0 no network, 1 mobile data, 2 metered Wi-Fi (such as a hotspot), 3 free Wi-Fi.
     */
    public static int getNetworkType(Context context) {
        if (!NetworkUtil.hasActiveNetwork(context)) {
            return NETWORK_NONE;
        }
        if (NetworkUtil.isMobileConntection(context)) {
            return NETWORK_MOBILE;
        }
        if (NetworkUtil.isMeteredWifi(context)) {
            return NETWORK_METERED_WIFI;
        }
        return NETWORK_FREE;
    }
}
