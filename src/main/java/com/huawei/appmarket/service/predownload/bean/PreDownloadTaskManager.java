/*
 * Process-wide holder for pre-download task state: the task currently being handled, a list of
 * pending tasks and per-key boolean flags. All of it is reached through a lazily created shared
 * instance.
 */
package com.huawei.appmarket.service.predownload.bean;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreDownloadTaskManager {
    private static final Object lock = new Object();
    private static PreDownloadTaskManager instance;

    private SessionDownloadTask currentTask = null;
    private List<SessionDownloadTask> pendingTasks = new ArrayList<>();
    /**
     * This is a ConcurrentHashMap, so neither keys nor values may be null.
     */
    private Map<String, Boolean> taskFlags = new ConcurrentHashMap<>();

    public static PreDownloadTaskManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PreDownloadTaskManager();
            }
            return instance;
        }
    }

    /**
     * Returns the field as held, which starts as null.
     */
    public SessionDownloadTask getCurrentTask() {
        return currentTask;
    }
}
