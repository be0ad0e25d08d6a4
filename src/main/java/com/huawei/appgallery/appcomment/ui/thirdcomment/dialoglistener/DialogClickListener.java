/*
 * Routes button clicks on the third-party comment dialog to the dialog's own actions, choosing the
 * path from which button was pressed and the dialog's current status. The positive button
 * publishes in status 1 and opens the comment activity in status 2. Any other button clears the
 * dismiss flag, then either publishes a changed rating or reports and hands a result code to the
 * dialog's result listener.
 */
package com.huawei.appgallery.appcomment.ui.thirdcomment.dialoglistener;

import android.content.DialogInterface;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.ui.thirdcomment.ThirdCommentDialog;

import java.lang.ref.WeakReference;

public class DialogClickListener implements DialogInterface.OnClickListener {
    private static final String TAG = "DialogClickListener";
    /**
     * Held weakly so the listener does not keep the dialog alive; a click after the dialog is
     * collected does nothing.
     */
    private WeakReference<ThirdCommentDialog> thirdCommentDialogWeakReference;

    public DialogClickListener(ThirdCommentDialog thirdCommentDialog) {
        thirdCommentDialogWeakReference = new WeakReference<>(thirdCommentDialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThirdCommentDialog thirdCommentDialog = thirdCommentDialogWeakReference.get();
        if (thirdCommentDialog != null) {
            int dialogStatus = thirdCommentDialog.getDialogStatus();
            AppCommentLog.LOG.i(TAG, "dialogStatus=" + dialogStatus);
            // Negative and neutral buttons both fall into the else branch.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                switch (dialogStatus) {
                    case 1:
                        // The dismiss flag is set to true before publishing, while every
                        // non-positive click sets it to false.
                        thirdCommentDialog.changeDismissStatus(true);
                        thirdCommentDialog.publishThirdComment();
                        break;
                    case 2:
                        thirdCommentDialog.jumpCommentActivity();
                        break;
                    default:
                        break;
                }
            } else {
                thirdCommentDialog.changeDismissStatus(false);
                if (dialogStatus == 2) {
                    // In status 2 a changed rating is still published even though the positive
                    // button was not pressed; an unchanged rating ends with result 102.
                    if (thirdCommentDialog.isRatingChanged()) {
                        AppCommentLog.LOG.i(TAG, "Score changed");
                        thirdCommentDialog.publishThirdComment();
                    } else {
                        thirdCommentDialog.thirdBiReport("score/3");
                        thirdCommentDialog.getDialogResultListener()
                                .setResultForDialog(102);
                    }
                } else {
                    // Every status other than 2, including 1 and unknown values, ends with result
                    // 108.
                    thirdCommentDialog.thirdBiReport("score/1");
                    AppCommentLog.LOG.i(TAG, "Rating canceled.");
                    thirdCommentDialog.getDialogResultListener()
                            .setResultForDialog(108);
                }
            }
        }
    }
}
