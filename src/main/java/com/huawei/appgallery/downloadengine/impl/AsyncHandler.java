/*
 * Runs download-task database work off the caller's thread on one shared background looper.
 * doEnqueueTask and doReserveTask both store a new task with its split tasks numbered; only the
 * enqueue path then broadcasts ACTION_ENQUEUE_TASK_SAVE_FINISHED, which DownloadController answers
 * by starting the download, so the row is written before downloading begins. Because every job
 * goes through post to a single thread, jobs run one at a time in posting order.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;

/**
 * 异步事务处理类
 *
 */
public final class AsyncHandler {
    private static final HandlerThread HANDLER_THREAD =
            new HandlerThread("AsyncHandler");
    private static final Handler HANDLER;

    static {
        // The thread must be started first, because getLooper returns null for a thread that is
        // not alive and the Handler would then have no looper to bind to.
        HANDLER_THREAD.start();
        HANDLER = new Handler(HANDLER_THREAD.getLooper());
    }

    private AsyncHandler() {
    }

    public static void doEnqueueTask(final long sessionId) {
        post(new Runnable() {
            public void run() {
                boolean inserted = insertNewTask(sessionId);
                if(inserted) {
                    notifyEnqueueTaskSaveFinished(sessionId);
                }
            }
        });
    }

    public static void doReserveTask(final long sessionId) {
        post(new Runnable() {
            public void run() {
                insertNewTask(sessionId);
            }
        });
    }

    public static void doUpdateTask(final long sessionId) {
        post(new Runnable() {
            public void run() {
                SessionDownloadTask task = DownloadManager.getInstance().getTask(sessionId);
                if(task == null) {
                    return;
                }
                // Holds the task's monitor so the status check and the write see one consistent
                // state against any code that also synchronizes on the task.
                synchronized (task) {
                    // 状态为3的任务不再更新数据库
                    if (task.getStatus() != 3) {
                        SessionDownloadDAO.getInstance().updateTask(task);
                    }
                }
            }
        });
    }

    private static boolean insertNewTask(long sessionId){
        SessionDownloadTask task = DownloadManager.getInstance().getTask(sessionId);
        if(task == null) {
            return false;
        }

        // 未入库的SplitTask，设置session id和 split id
        long splitId = 1;
        // Split ids restart at 1 on each insert and follow list order, so a task with three splits
        // stores them as 1, 2 and 3 under the session's id.
        for(SplitTask subTask : task.getSplitTasks()) {
            subTask.setSessionId(task.getSessionId());
            subTask.setSplitId(splitId++);
        }

        // ignore return value
        SessionDownloadDAO.getInstance().insertTask(task);
        // true only means the task was found; the insert outcome is not checked.
        return true;
    }

    private static void notifyEnqueueTaskSaveFinished(long sessionId ){
        Context context = DownloadManager.getInstance().getContext();
        Intent intent = new Intent(Constants.ACTION_ENQUEUE_TASK_SAVE_FINISHED);
        intent.putExtra(Constants.INTENT_PARAM_SESSION_ID, sessionId);
        intent.setClass(context, DownloadController.class);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
