/*
 * Keeps a single shared map from a long id to a SessionDownloadTask, reached through
 * getInstance(); callers store, look up and drop tasks by that id, and a later put with the same
 * id replaces the earlier task.
 */
package com.huawei.appmarket.service.deamon.install.view;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;

import java.util.HashMap;
import java.util.Map;

public class SessionDownloadTaskCache {

    private static volatile SessionDownloadTaskCache instance = null;
    private static final Object lock = new byte[0];

    private Map<Long, SessionDownloadTask> map = new HashMap<Long, SessionDownloadTask>();

    private SessionDownloadTaskCache() {
    }

    /**
     * Builds the instance on first call while holding the lock, so only one is ever created.
     */
    public static SessionDownloadTaskCache getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SessionDownloadTaskCache();
            }
            return instance;
        }
    }

    public SessionDownloadTask getTask(long id) {
        // Returns null when no task is stored under this id.
        return map.get(id);
    }

    public void putTask(long id, SessionDownloadTask task) {
        map.put(id, task);
    }

    public void removeTask(long id) {
        map.remove(id);
    }
}
