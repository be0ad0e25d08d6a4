/*
 * Runs task preparation and cancellation on one background HandlerThread that starts when the
 * class loads. Each Runnable given to post runs there one at a time in posting order, so no two
 * posted operations overlap. prepareTask numbers a session's split tasks and hands the session to
 * TaskScheduler. enqueueAndNotify then broadcasts ACTION_ENQUEUE_TASK_SAVE_FINISHED so that
 * TaskActionReceiver starts the task.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.tortetia.litegames.LocalBroadcastSender;

import java.util.Iterator;

public final class TaskDispatcher {
    private static final Handler handler;
    private static final HandlerThread handlerThread = new HandlerThread("AsyncHandler");

    static {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private TaskDispatcher() {
    }

    public static void enqueueTask(final long taskId) {
        post(new Runnable() {
            @Override
            public void run() {
                prepareTask(taskId);
            }
        });
    }

    static void sendSaveFinishedBroadcast(long sessionId) {
        notifySaveFinished(sessionId);
    }

    private static void notifySaveFinished(long sessionId) {
        Context context = DownloadManager.getInstance().getContext();
        Intent intent = new Intent(DownloadConstants.ACTION_ENQUEUE_TASK_SAVE_FINISHED);
        intent.putExtra(DownloadConstants.SESSION_ID_KEY, sessionId);
        intent.setClass(context, TaskActionReceiver.class);
        LocalBroadcastSender.getInstance(context).sendBroadcast(intent);
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void cancelTask(final long sessionId) {
        post(new Runnable() {
            @Override
            public void run() {
                SessionDownloadTask task = DownloadManager.getInstance().getTask(sessionId);
                if (task != null) {
                    // Locks the task, so the status check and the cancel run as one step against
                    // other code that synchronizes on the same task. A task whose status is 3 is
                    // not passed to cancel.
                    synchronized (task) {
                        if (task.getStatus() != 3) {
                            TaskScheduler.getInstance().cancel(task);
                        }
                    }
                }
            }
        });
    }

    private static boolean prepareTask(long sessionId) {
        SessionDownloadTask task = DownloadManager.getInstance().getTask(sessionId);
        // Returns false when the session is unknown, which tells enqueueAndNotify to skip the
        // broadcast.
        if (task == null) {
            return false;
        }
        // Split tasks are numbered from 1 and bound to the session
        long splitId = 1;
        Iterator<SplitTask> it = task.getSplitTaskList().iterator();
        while (it.hasNext()) {
            SplitTask next = it.next();
            next.setSessionId(task.getSessionId());
            next.setSplitId(splitId);
            splitId++;
        }
        TaskScheduler.getInstance().addTask(task);
        return true;
    }

    public static void enqueueAndNotify(final long sessionId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (prepareTask(sessionId)) {
                    sendSaveFinishedBroadcast(sessionId);
                }
            }
        });
    }
}
