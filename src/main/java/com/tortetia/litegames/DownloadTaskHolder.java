/*
 * Holds one download task together with the dialog callback and dialog button listener that belong
 * to it, so they can be passed around as a single object. Each field is set and read only through
 * its own setter and getter, with no checks or copying in between, and the three values are
 * independent of each other.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;
import com.huawei.appmarket.support.widget.dialog.DialogCallback;

/**
 * 保存下载任务及其相关的弹框对象。
 * DownloadTaskHolder
 *
 */
public class DownloadTaskHolder {

    /**
     * 弹框回调。
     */
    private DialogCallback dialog;

    /**
     * 下载任务。
     */
    private SessionDownloadTask downloadTask;

    /**
     * 弹框按钮监听。
     */
    private DialogButtonListener activityDialog;

    /**
     * 拿到弹框按钮监听。
     *
     * @return 弹框按钮监听
     */
    public DialogButtonListener getActivityDialog() {
        // Null until setActivityDialog has been called.
        return activityDialog;
    }

    /**
     * 拿到任务对象。
     *
     * @return 任务对象
     */
    public SessionDownloadTask getDownloadTask() {
        // Null until setDownloadTask has been called; nothing else changes it.
        return downloadTask;
    }

    /**
     * 拿到Dialog对象。
     *
     * @return Dialog
     */
    public DialogCallback getDialog() {
        // Null until setDialog has been called.
        return dialog;
    }

    /**
     * 设置弹框按钮监听。
     *
     * @param activityDialog 弹框按钮监听
     */
    public void setActivityDialog(DialogButtonListener activityDialog) {
        // Accepts null, which clears the stored listener.
        this.activityDialog = activityDialog;
    }

    /**
     * 设置下载任务对象。
     *
     * @param task 任务对象
     */
    public void setDownloadTask(SessionDownloadTask task) {
        // Replaces any earlier task; the task itself is never checked or copied.
        this.downloadTask = task;
    }

    /**
     * 设置对话框对象。
     *
     * @param dialog 对话框
     */
    public void setDialog(DialogCallback dialog) {
        // Accepts null, which clears the stored callback.
        this.dialog = dialog;
    }
}
