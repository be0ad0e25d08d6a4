/*
 * Drives a download task through local broadcasts: enqueueTask, reserveTask and resumeTask each
 * send an intent carrying the session id, and onReceiveMsg dispatches on its action. Enqueue
 * stores the task asynchronously via AsyncHandler and starts downloading only when the
 * save-finished broadcast comes back; reserve only stores it; resume starts downloading at once.
 * The task itself must already be held by DownloadManager, since only the id travels in the
 * intent.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

/**
 * 下载控制器
 *
 */
class DownloadController extends SafeBroadcastReceiver {
    static void enqueueTask(SessionDownloadTask sessionTask){
        Context context = DownloadManager.getInstance().getContext();
        Intent intent = new Intent(Constants.ACTION_ENQUEUE_TASK);
        // The package extra is sent, but onReceiveMsg reads only the session id.
        intent.putExtra(Constants.INTENT_PARAM_PACKAGE, sessionTask.getPackageName());
        intent.putExtra(Constants.INTENT_PARAM_SESSION_ID, sessionTask.getSessionId());
        intent.setClass(context, DownloadController.class);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    static void reserveTask(SessionDownloadTask sessionTask) {

        Context context = DownloadManager.getInstance().getContext();
        Intent intent = new Intent(Constants.ACTION_RESERVE_TASK);
        intent.putExtra(Constants.INTENT_PARAM_PACKAGE, sessionTask.getPackageName());
        intent.putExtra(Constants.INTENT_PARAM_SESSION_ID, sessionTask.getSessionId());
        intent.setClass(context, DownloadController.class);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static void resumeTask(SessionDownloadTask sessionTask){
        Context context = DownloadManager.getInstance().getContext();
        Intent intent = new Intent(Constants.ACTION_RESUME_TASK);
        intent.putExtra(Constants.INTENT_PARAM_PACKAGE, sessionTask.getPackageName());
        intent.putExtra(Constants.INTENT_PARAM_SESSION_ID, sessionTask.getSessionId());
        intent.setClass(context, DownloadController.class);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void startDownload(long sessionId){
        SessionDownloadTask sessionTask = DownloadManager.getInstance().getTask(sessionId);
        // A session id with no task, including the -1 default, is ignored.
        if (sessionTask != null) {
            DownloadServiceHelper.startDownload(sessionTask);
        }
    }
    public void onReceiveMsg(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        String action = intent.getAction();
        if(TextUtils.isEmpty(action)){
            return;
        }

        switch (action) {
            case Constants.ACTION_ENQUEUE_TASK:
                long sessionId = intent.getLongExtra(Constants.INTENT_PARAM_SESSION_ID, -1);
                // A missing extra gives -1, which finds no task, so nothing is queued;
                // AsyncHandler looks the task up again when the job runs.
                if (DownloadManager.getInstance().getTask(sessionId) != null) {
                    AsyncHandler.doEnqueueTask(sessionId);
                }
                break;
            case Constants.ACTION_RESERVE_TASK:
                long sessionIdReserve = intent.getLongExtra(Constants.INTENT_PARAM_SESSION_ID, -1);
                // Unlike enqueue, reserve checks only that the id is non-negative; insertNewTask
                // skips it later if no task exists.
                if(sessionIdReserve>=0) {
                    AsyncHandler.doReserveTask(sessionIdReserve);
                }
                break;
            case Constants.ACTION_RESUME_TASK:
            // Resume and the save-finished signal from AsyncHandler both lead to startDownload.
            case Constants.ACTION_ENQUEUE_TASK_SAVE_FINISHED:
                startDownload(intent.getLongExtra(Constants.INTENT_PARAM_SESSION_ID, -1));
                break;
            default:
                break;
        }
    }
}
