/*
 * Routes download task actions through local broadcasts. reserveTask, enqueueTask and resumeTask
 * each send an intent addressed to this class that carries the package name and session id, and
 * onReceiveMsg reads only the session id. A reserved task is prepared by TaskDispatcher with no
 * follow-up, and a resumed task is started at once. An enqueued task is prepared and then
 * announced with ACTION_ENQUEUE_TASK_SAVE_FINISHED, which comes back here and starts the task.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.LocalBroadcastSender;

class TaskActionReceiver extends SafeBroadcastReceiver {
    /**
     * Does nothing when DownloadManager holds no task for the id, for example when the session is
     * already gone.
     */
    private void startTask(long sessionId) {
        SessionDownloadTask task = DownloadManager.getInstance().getTask(sessionId);
        if (task != null) {
            TaskStarter.start(task);
        }
    }

    static void reserveTask(SessionDownloadTask sessionDownloadTask) {
        Context context = DownloadManager.getInstance().getContext();
        Intent intent = new Intent(DownloadConstants.ACTION_RESERVE_TASK);
        intent.putExtra(DownloadConstants.PACKAGE_KEY, sessionDownloadTask.getPackageName());
        intent.putExtra(DownloadConstants.SESSION_ID_KEY, sessionDownloadTask.getSessionId());
        // setClass makes the intent explicit, so it is delivered to this receiver class.
        intent.setClass(context, TaskActionReceiver.class);
        LocalBroadcastSender.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case DownloadConstants.ACTION_RESERVE_TASK: {
                        // -1 is the default when the extra is absent, and the >= 0 check drops it,
                        // so only an id that was actually sent gets queued.
                        long longExtra = intent.getLongExtra(DownloadConstants.SESSION_ID_KEY, -1);
                        if (longExtra >= 0) {
                            TaskDispatcher.enqueueTask(longExtra);
                        }
                        break;
                    }
                    case DownloadConstants.ACTION_ENQUEUE_TASK: {
                        long longExtra2 = intent.getLongExtra(DownloadConstants.SESSION_ID_KEY, -1);
                        // The task is looked up here on the receiving thread, and prepareTask
                        // looks it up again on the dispatcher thread before using it.
                        if (DownloadManager.getInstance().getTask(longExtra2) != null) {
                            TaskDispatcher.enqueueAndNotify(longExtra2);
                        }
                        break;
                    }
                    case DownloadConstants.ACTION_RESUME_TASK:
                    // Both actions start the task: resume does so directly, and save-finished does
                    // so as the last step of the enqueue path.
                    case DownloadConstants.ACTION_ENQUEUE_TASK_SAVE_FINISHED:
                        startTask(intent.getLongExtra(DownloadConstants.SESSION_ID_KEY, -1));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    static void enqueueTask(SessionDownloadTask sessionDownloadTask) {
        Context context = DownloadManager.getInstance().getContext();
        Intent intent = new Intent(DownloadConstants.ACTION_ENQUEUE_TASK);
        intent.putExtra(DownloadConstants.PACKAGE_KEY, sessionDownloadTask.getPackageName());
        intent.putExtra(DownloadConstants.SESSION_ID_KEY, sessionDownloadTask.getSessionId());
        intent.setClass(context, TaskActionReceiver.class);
        LocalBroadcastSender.getInstance(context).sendBroadcast(intent);
    }

    static void resumeTask(SessionDownloadTask sessionDownloadTask) {
        Context context = DownloadManager.getInstance().getContext();
        Intent intent = new Intent(DownloadConstants.ACTION_RESUME_TASK);
        intent.putExtra(DownloadConstants.PACKAGE_KEY, sessionDownloadTask.getPackageName());
        intent.putExtra(DownloadConstants.SESSION_ID_KEY, sessionDownloadTask.getSessionId());
        intent.setClass(context, TaskActionReceiver.class);
        LocalBroadcastSender.getInstance(context).sendBroadcast(intent);
    }
}
