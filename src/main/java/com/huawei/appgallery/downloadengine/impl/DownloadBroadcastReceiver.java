/*
 * Routes local download broadcasts to the background work in AsyncHandlerUtils. The static send
 * helpers build explicit intents to this receiver that carry the package name and session id, and
 * deliver them through LocalBroadcastManager. onReceiveMsg maps each action to a mode and acts on
 * it. Enqueue hands the session to AsyncHandlerUtils.enqueueTask, whose save-finished broadcast
 * comes back here and starts the task. Resume starts the task directly. Reserve only saves the
 * session through prepareTask and does not start it.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

class DownloadBroadcastReceiver extends SafeBroadcastReceiver
{
  static void sendEnqueueBroadcast(SessionDownloadTask downloadTask)
  {
    Context context = DownloadManager.getInstance().getContext();
    Intent intent = new Intent("ACTION_ENQUEUE_TASK");
    intent.putExtra("package", downloadTask.getPackageName());
    intent.putExtra("sessionId", downloadTask.getSessionId());
    // setClass makes the intent explicit, so it is delivered to this receiver class only.
    intent.setClass(context, DownloadBroadcastReceiver.class);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  static void sendReserveBroadcast(SessionDownloadTask downloadTask) {
    Context context = DownloadManager.getInstance().getContext();
    Intent intent = new Intent("ACTION_RESERVE_TASK");
    intent.putExtra("package", downloadTask.getPackageName());
    intent.putExtra("sessionId", downloadTask.getSessionId());

    intent.setClass(context, DownloadBroadcastReceiver.class);

    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  static void sendResumeBroadcast(SessionDownloadTask downloadTask) {
    Context context = DownloadManager.getInstance().getContext();
    Intent intent = new Intent("ACTION_RESUME_TASK");
    intent.putExtra("package", downloadTask.getPackageName());
    intent.putExtra("sessionId", downloadTask.getSessionId());
    intent.setClass(context, DownloadBroadcastReceiver.class);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  @Override
  public void onReceiveMsg(Context context, Intent intent) {
    if (intent == null) {
      return;
    }

    String action = intent.getAction();
    if (TextUtils.isEmpty(action))
      return;

    // An unrecognised action keeps mode -1, which matches no case below, so the intent is ignored.
    int mode = -1;
    switch (action) {
    case "ACTION_ENQUEUE_TASK":
      mode = 0;
      break;
    case "ACTION_RESUME_TASK":
      mode = 2;
      break;
    case "ACTION_RESERVE_TASK":
      mode = 3;
      break;
    case "ACTION_ENQUEUE_TASK_SAVE_FINISHED":
      mode = 1;
    }

    long package_id;
    switch (mode) {
    case 0:
      // The session is queued only if DownloadManager currently knows it; otherwise the broadcast
      // is dropped.
      package_id = intent.getLongExtra("sessionId", -1L);
      SessionDownloadTask task = DownloadManager.getInstance().getTask(package_id);
      if (task != null)
        AsyncHandlerUtils.enqueueTask(package_id);
      break;
    // Save-finished and resume share one path: both look up the session and start it. For an
    // enqueue, this is the second step, after AsyncHandlerUtils has saved it.
    case 1:
    case 2:
      long task_id = intent.getLongExtra("sessionId", -1L);
      startTaskById(task_id);

      break;
    case 3:
      long id = intent.getLongExtra("sessionId", -1L);
      // A negative id is skipped, including the -1 default used when the extra is missing. Only
      // the reserve path checks the id this way.
      if (id >= 0L)
        AsyncHandlerUtils.prepareTask(id);
    }
  }

  /**
   * An id with no matching session does nothing.
   */
  private void startTaskById(long taskId) {
    SessionDownloadTask session = DownloadManager.getInstance().getTask(taskId);
    if (session != null)
      DownloadTaskStarter.start(session);
  }
}
