/*
 * Shows a failure dialog with its negative button hidden over an activity once that activity is
 * ready, and finishes the activity when the dialog is confirmed or cancelled. onActivityReady()
 * stores the activity and builds the dialog with this object as its action listener. onConfirm()
 * and onCancel() later act on that stored activity, and onNeutral() does nothing.
 */
package com.huawei.appmarket.support.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.wisedist.Strings;
import com.tortetia.litegames.ActivityCallback2;
import com.tortetia.litegames.AppLogger2;

/**
 * 视频失败提示弹窗，确认或取消后关闭所在的 Activity
 */
public class ShowVideoFailDialog implements ActivityCallback2, DialogActionListener {

    /**
     * Set only in onActivityReady(). Until then it is null, and the confirm and cancel callbacks
     * do nothing.
     */
    private Activity activity;

    @Override
    public void onNeutral() {
        //do nothing
    }

    @Override
    public void onActivityReady(Activity activity) {
        if (null==activity || activity.isFinishing()) {
            AppLogger2.logError("ShowVideoFailDialogImp","activity is null or isFinishing");
            return;
        }
        this.activity=activity;

        // The title and message strings are read through the application context, not through the
        // activity.
        String title = ApplicationWrapper.getInstance().getContext().getString(Strings.videoFailTitle);
        String message = ApplicationWrapper.getInstance().getContext().getString(Strings.videoFailMessage);
        BaseAlertDialogEx dialogEx = BaseAlertDialogEx.createInstance(activity,
                BaseAlertDialogEx.class, title, message);
        dialogEx.setButtonMode(DialogInterface.BUTTON_NEGATIVE, View.GONE);
        dialogEx.setCancelable(false);
        dialogEx.setActionListener(this);
        if (!isActivityGone()) {
            dialogEx.showInActivity(activity);
        }
    }


    @Override
    public void onConfirm() {
        if (!isActivityGone()) {
            activity.finish();
        }
    }

    @Override
    public void onCancel() {
        if (!isActivityGone()) {
            activity.finish();
        }
    }

    /**
     * True when no activity is stored or the stored one is already finishing. This check keeps
     * finish() from being called a second time on the same activity.
     */
    private boolean isActivityGone() {
        return (null == activity || activity.isFinishing());
    }

}
