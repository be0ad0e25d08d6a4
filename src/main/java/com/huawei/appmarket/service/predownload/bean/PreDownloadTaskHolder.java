/*
 * Lazily created singleton that holds a current pre-download session task (starting as null), a
 * list of tasks and a concurrent map of status flags keyed by string. In the shown code, only the
 * current task has an accessor.
 */
package com.huawei.appmarket.service.predownload.bean;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务Holder
 *
 */
public class PreDownloadTaskHolder {

    private static final Object LOCK = new Object();

    /**
     * 单例
     */
    private static PreDownloadTaskHolder instance;

    /**
     * 任务
     */
    private SessionDownloadTask downloadTask = null;

    /**
     * 任务列表
     */
    private List<SessionDownloadTask> downloadTasks = new ArrayList<SessionDownloadTask>();

    /**
     * 任务状态Map
     */
    private Map<String, Boolean> taskStatusMap = new ConcurrentHashMap<String, Boolean>();

    public static PreDownloadTaskHolder getInstance() {
        // Creation happens under LOCK, so threads racing on the first call all get the same
        // instance.
        synchronized (LOCK) {
            if (null == instance) {
                instance = new PreDownloadTaskHolder();
            }

            return instance;
        }
    }

    public SessionDownloadTask getDownloadTask() {
        return downloadTask;
    }
}
