/*
 * Keeps a map from random UUID tokens to package names, so a download can be resumed later by
 * handing back its token. addResumePkg issues a token for a package. resumePkg looks up the token,
 * removes it, gets that package's task from DownloadTaskManager and restarts it through
 * DownloadAdapter with a null dialog. Only getInstance takes the lock; the map itself is a plain
 * HashMap.
 */
package com.huawei.appmarket.service.deamon.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.tortetia.litegames.DownloadAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 记录待恢复下载的包名，通过uuid恢复对应任务的下载
 */
public class ResumeDownloadManager {
    private static ResumeDownloadManager instance;
    private static final byte[] lock = new byte[0];

    /**
     * resume uuid -> package name
     */
    private final Map<String, String> uuidToPkg = new HashMap<>();

    private ResumeDownloadManager() {
    }

    public static ResumeDownloadManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ResumeDownloadManager();
            }
            return instance;
        }
    }

    @NonNull
    public String addResumePkg(@NonNull String pkg) {
        // Each call makes a new token, so one package can be registered under several tokens at
        // once.
        String uid = UUID.randomUUID().toString();
        uuidToPkg.put(uid, pkg);
        return uid;
    }

    public void resumePkg(Context context, String uuid, String pkg) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        String resumePkg = uuidToPkg.get(uuid);
        // A token that is unknown or maps to an empty package is dropped, and nothing resumes.
        if (TextUtils.isEmpty(resumePkg)) {
            uuidToPkg.remove(uuid);
            return;
        }
        // If pkg is given and differs, the token stays in the map for a later matching call. For
        // example, a token mapped to "a.b" and called with "c.d" returns early and keeps its
        // entry. A null pkg skips this check.
        if (null != pkg && !resumePkg.equals(pkg)) {
            return;
        }
        // The token is removed before the task lookup, so it is used up even when no task exists
        // for the package.
        uuidToPkg.remove(uuid);
        SessionDownloadTask task = DownloadTaskManager.getInstance().getTask(resumePkg);
        if (null != task) {
            DownloadAdapter.DownloadDialogParams param = new DownloadAdapter.DownloadDialogParams();
            param.setContext(context);
            param.setDownloadTask(task);
            param.setDialog(null);
            new DownloadAdapter().startDownload(true, param);
        }
    }
}
