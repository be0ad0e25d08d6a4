/*
 * Holds deferred downloads per package, mapping each package name to a session key, and restarts
 * one through DownloadAdapter when resumePendingTask is called for that package.
 */
package com.huawei.appmarket.service.deamon.download;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.tortetia.litegames.DownloadAdapter;

import java.util.HashMap;
import java.util.Map;

public class PendingTaskManager {

    /**
     * Keys are package names; values are session keys looked up with findTaskBySessionKey.
     */
    private final Map<String, String> pendingTasks = new HashMap<>();

    private PendingTaskManager() {
    }

    /**
     * Zero-length array used only as the monitor for lazy creation of the singleton.
     */
    private static final byte[] LOCK = new byte[0];
    private static PendingTaskManager instance;

    public static PendingTaskManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PendingTaskManager();
            }
            return instance;
        }
    }

    /**
     * Removes the entry and restarts the task when taskSessionId is null or matches the stored
     * key; a different id keeps the entry for a later call. An entry with an empty key is dropped
     * without restarting anything.
     */
    public void resumePendingTask(Context context, String pkgName, String taskSessionId) {
        String key;
        if (TextUtils.isEmpty(pkgName)) {
            return;
        } else {
            key = pendingTasks.get(pkgName);
            if (TextUtils.isEmpty(key)) {
                pendingTasks.remove(pkgName);
                return;
            }
            if (taskSessionId != null && !key.equals(taskSessionId)) {
                return;
            }
            pendingTasks.remove(pkgName);
        }
        // The entry is already removed, so a session key with no matching task is simply
        // forgotten.
        SessionDownloadTask task = DownloadTaskManager.getInstance().findTaskBySessionKey(key);
        if (task != null) {
            DownloadAdapter.DownloadDialogParams downloadDialogParams = new DownloadAdapter.DownloadDialogParams();
            downloadDialogParams.setContext(context);
            downloadDialogParams.setDownloadTask(task);
            // No dialog is attached to the restart.
            downloadDialogParams.setDialog(null);
            new DownloadAdapter().startDownload(true, downloadDialogParams);
            return;
        }
    }
}
