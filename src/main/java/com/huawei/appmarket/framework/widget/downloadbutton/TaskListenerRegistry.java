/*
 * Routes task results to per-task listeners. register and unregister maintain a static map from
 * task id to listener, shared by all instances; onTaskResult looks up the id and forwards the
 * object only when it is a SessionDownloadTask.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.tortetia.litegames.TaskResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> 下载任务监听器注册/反注册</p>
 *
 */
public class TaskListenerRegistry implements TaskResultCallback {

    private static Map<Integer, DownloadTaskListener> taskListeners = new HashMap<>();

    public static void register(int taskId, DownloadTaskListener listener) {
        // A second register for the same id replaces the earlier listener.
        taskListeners.put(taskId, listener);
    }

    public static void unregister(int taskId) {
        taskListeners.remove(taskId);
    }

    @Override
    public void onTaskResult(int taskId, @NonNull Object obj) {
        DownloadTaskListener listener = taskListeners.get(taskId);
        if (listener == null || obj == null || !(obj instanceof SessionDownloadTask)) {
            return;
        }

        listener.onTaskUpdate((SessionDownloadTask) obj);
    }

}
