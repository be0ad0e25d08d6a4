/*
 * Runs task persistence off the caller's thread. Every request is posted to one HandlerThread, so
 * enqueue, reserve and resume work runs one job at a time in posting order. enqueueTask and
 * reserveTask number a task's splits and save it; only enqueueTask then broadcasts to
 * TaskActionReceiver. resumeTask updates the saved task instead, and an unknown session id makes
 * each do nothing.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.tortetia.litegames.LocalBroadcastHelper;

public final class TaskAsyncDispatcher {

    private static final HandlerThread workThread = new HandlerThread("AsyncHandler");
    private static final Handler workHandler;

    static {
        // The thread must be started first, because getLooper waits for a started thread's looper
        // and returns null for one not started.
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    public static void enqueueTask(final long sessionId) {
        post(new Runnable() {
            @Override
            public void run() {
                // The broadcast is sent only when findTask returned the task and it was saved.
                if (prepareTask(sessionId)) {
                    TaskAsyncDispatcher.sendSaveFinishedBroadcast(sessionId);
                }
            }
        });
    }

    public static void reserveTask(long sessionId) {
        final long finalSessionId = sessionId;
        post(new Runnable() {
            @Override
            public void run() {
                TaskAsyncDispatcher.prepareTask(finalSessionId);
            }
        });
    }

    public static void resumeTask(final long sessionId) {
        post(new Runnable() {
            @Override
            public void run() {
                SessionDownloadTask sessionDownloadTask = DownloadManager2.getInstance().findTask(sessionId);
                if (sessionDownloadTask != null) {
                    synchronized (sessionDownloadTask) {
                        // Holding the task's monitor keeps the status check and the update
                        // together against other code locking the same task; status 3 skips the
                        // update.
                        if (sessionDownloadTask.getStatus() != 3) {
                            TaskRepository.getInstance().update(sessionDownloadTask);
                        }
                    }
                }
            }
        });
    }

    private static boolean prepareTask(long sessionId) {
        SessionDownloadTask sessionDownloadTask = DownloadManager2.getInstance().findTask(sessionId);
        if (sessionDownloadTask != null) {
            // Split ids restart at 1 on every call and follow list order, so three splits get 1, 2
            // and 3.
            long splitId = 1;

            for (SplitTask splitTask : sessionDownloadTask.getSplitTasks()) {
                splitTask.setSessionId(sessionDownloadTask.getSessionId());
                splitTask.setSplitId(splitId++);
            }

            TaskRepository.getInstance().save(sessionDownloadTask);
            return true;
        } else {
            return false;
        }
    }

    private static void sendSaveFinishedBroadcast(long sessionId) {
        Context context = DownloadManager2.getInstance().getContext();
        Intent intent = new Intent("ACTION_ENQUEUE_TASK_SAVE_FINISHED");
        intent.putExtra("sessionId", sessionId);
        intent.setClass(context, TaskActionReceiver.class);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    public static void post(Runnable runnable) {
        workHandler.post(runnable);
    }
}
