/*
 * Lazily created, process-wide singleton that owns the one PrefetchCache and starts prefetch
 * downloads through DownloadManager. initialize must run before registerClient. registerClient
 * keeps a client only when the current process name equals GlobalConfig's service name, and
 * onStart forwards to that client if one was kept. doFetch wraps each URL and optional Request in
 * a new DownloadStatus, tagged with whatever activityId was last set.
 */
package com.huawei.hbs2.framework.prefetch;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.hbs2.framework.GlobalConfig;
import com.huawei.hbs2.framework.downloadinservice.DownloadManager;
import com.huawei.hbs2.framework.helpers.LogUtil;

import okhttp3.Request;

public class PrefetchManager {
    private static final boolean S_PREFETCH_ENABLED = true;
    private static final Object LOCKER = new Object();
    private static volatile PrefetchManager sManager;
    private boolean initialized = false;
    private boolean inService = false;
    private PrefetchClient client = null;
    private String activityId;
    private PrefetchCache prefetchCache = new PrefetchCache();

    private PrefetchManager() { }

    /**
     * Finds this process's name by matching its pid in the running-process list; returns "" when
     * the ActivityManager, the list or a matching entry is missing.
     */
    private String currentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        if (manager.getRunningAppProcesses() == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    /**
     * Double-checked locking: sManager is volatile, so a thread passing the first null check sees
     * a fully built instance.
     */
    public static PrefetchManager getInstance() {
        if (null == sManager) {
            synchronized (LOCKER) {
                if (null == sManager) {
                    sManager = new PrefetchManager();
                }
            }
        }
        return sManager;
    }

    public void doFetch(String url, Request request) {
        // Only null is rejected; an empty URL string still goes on to DownloadManager.
        if (null == url) {
            LogUtil.error("Prefetch: url is empty.");
            return;
        }
        LogUtil.debug("Prefetch: doFetch");
        DownloadStatus downloadStatus = new DownloadStatus(prefetchCache, url);
        // activityId is null until setActivityId has been called.
        downloadStatus.updateId(activityId);
        downloadStatus.setRequest(request);
        DownloadManager.getInstance().startPrefetch3rdResource(url, downloadStatus);
    }

    public String getActivityId() {
        return activityId;
    }

    public PrefetchCache getPrefetchCache() {
        return prefetchCache;
    }

    public boolean inService() {
        return inService;
    }

    public void initialize(Context application) {
        String processName = currentProcessName(application);
        if (processName.equals(GlobalConfig.Name.SERVICE_NAME)) {
            inService = true;
        }
        // Set in every process; only inService depends on the process name.
        initialized = true;
    }

    public void onStart(String appCode, String params) {
        if (null != client) {
            LogUtil.info("Prefetch: onStartCommand with prefetch client");
            client.run(appCode, params);
        }
    }

    /**
     * Without a prior initialize, or outside the service process, the call is logged and any
     * previously registered client stays in place.
     */
    public void registerClient(PrefetchClient client) {
        if (!initialized) {
            LogUtil.error("Prefetch: Not initialized.");
            return;
        }

        if (!inService) {
            LogUtil.error("Register PrefetchClient not in a service process!");
            return;
        }
        this.client = client;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
