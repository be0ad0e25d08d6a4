/*
 * Runs download-task bookkeeping on one background thread, so posted jobs run one at a time in the
 * order they were posted. The thread and handler are created once, when the class loads.
 * enqueueTask numbers a session's split tasks, saves the session, and then broadcasts a
 * save-finished intent. prepareTask does the same save but sends no broadcast. resumeTask re-saves
 * an existing session unless its status is 3.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;

public final class AsyncHandlerUtils
{
  private static final HandlerThread handlerThread = new HandlerThread("AsyncHandler");

  private static final Handler handler;
  /**
   * The thread's looper only exists after start(), so the thread must be started before the
   * Handler is built on it.
   */
  static
  {
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  private AsyncHandlerUtils()
  {
  }

  public static void post(Runnable task) {
    handler.post(task);
  }

  public static void enqueueTask(long sessionId) {
    post(new Runnable() {
      @Override
      public void run() {
        // The save-finished broadcast goes out only when the session was found and saved, so an
        // unknown session produces no notification.
        if (AsyncHandlerUtils.dispatchTask(sessionId))
        AsyncHandlerUtils.notifySaveFinished(sessionId);
      }
    });
  }

  public static void prepareTask(long sessionId) {
    post(new Runnable() {
      @Override
      public void run() {
        AsyncHandlerUtils.dispatchTask(sessionId);
      }
    });
  }

  public static void resumeTask(long sessionId) {
    post(new Runnable() {
      @Override
      public void run() {
        SessionDownloadTask task = DownloadManager.getInstance().getTask(sessionId);
        if (task == null) {
          return;
        }
        // Holding the task's lock keeps the status check and the update together against other
        // code that synchronizes on the same task.
        synchronized (task) {
          if (task.getStatus() != 3)
            DownloadTaskDao.getInstance().update(task);
        }
      }
    });
  }

  private static boolean dispatchTask(long sessionId)
  {
    SessionDownloadTask task = DownloadManager.getInstance().getTask(sessionId);
    if (task == null) {
      return false;
    }
    // Pieces are numbered from 1 in list order: a session with three split tasks gets ids 1, 2 and
    // 3. Each piece also gets the parent's session id, so all of them are set before save stores
    // them.
    long pieceId = 1L;
    for (SplitTask spt : task.getSplitTaskList()) {
      spt.setSessionId(task.getSessionId());
      spt.setSplitId(pieceId);

      ++pieceId;
    }
    DownloadTaskDao.getInstance().save(task);
    return true;
  }

  private static void notifySaveFinished(long sessionId)
  {
    Context ctx = DownloadManager.getInstance().getContext();
    Intent intent = new Intent("ACTION_ENQUEUE_TASK_SAVE_FINISHED");
    intent.putExtra("sessionId", sessionId);
    intent.setClass(ctx, DownloadBroadcastReceiver.class);
    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
  }
}
