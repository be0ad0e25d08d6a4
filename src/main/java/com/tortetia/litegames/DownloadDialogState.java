/*
 * Abstract holder for the state of a download dialog: one download task, a button click listener
 * and a close listener. Each value starts as null, is stored and read through plain accessors, and
 * is kept until the matching setter replaces it. Nothing here calls the listeners or watches the
 * task.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.ButtonClickListener;
import com.huawei.appmarket.support.widget.dialog.CloseDialogListener;

public abstract class DownloadDialogState {
  private SessionDownloadTask downloadTask;
  private ButtonClickListener dialogClickListener;
  private CloseDialogListener closeListener;

  public ButtonClickListener getDialogClickListener() {
    return dialogClickListener;
  }

  public SessionDownloadTask getDownloadTask() {
    return downloadTask;
  }

  public CloseDialogListener getCloseListener() {
    return closeListener;
  }

  public void setDownloadTask(SessionDownloadTask downloadTask) {
    this.downloadTask = downloadTask;
  }

  public void setCloseListener(CloseDialogListener l) {
    closeListener = l;
  }

  public void setDialogOnClickListener(ButtonClickListener l) {
    this.dialogClickListener = l;
  }
}
