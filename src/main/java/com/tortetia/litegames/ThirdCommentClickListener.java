/*
 * Handles button clicks for a ThirdCommentDialog, branching on which button was pressed and on the
 * dialog's status. The listener holds the dialog only through a weak reference, so a click that
 * arrives after the dialog has been collected does nothing.
 */
package com.tortetia.litegames;

import android.content.DialogInterface;

import com.huawei.appgallery.appcomment.ui.thirdcomment.ThirdCommentDialog;

import java.lang.ref.WeakReference;

public class ThirdCommentClickListener implements DialogInterface.OnClickListener {
    private WeakReference<ThirdCommentDialog> dialogRef;

    public ThirdCommentClickListener(ThirdCommentDialog dialog) {
        this.dialogRef = new WeakReference<>(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThirdCommentDialog thirdCommentDialog = dialogRef.get();
        if (null == thirdCommentDialog) {
            return;
        }

        int dialogStatus = thirdCommentDialog.getDialogStatus();
        CommentLogger.instance.i("DialogClickListener", "dialogStatus=" + dialogStatus);

        // The positive button at status 1 confirms and moves to the next step, and at status 2 it
        // submits the comment. Other statuses do nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (dialogStatus == 1) {
                thirdCommentDialog.setConfirmed(true);
                thirdCommentDialog.goToNextStep();
            } else if (dialogStatus == 2) {
                thirdCommentDialog.submitComment();
            }
        } else {
            // Any other button first clears the confirmation.
            thirdCommentDialog.setConfirmed(false);
            // At status 2, a changed score moves to the next step; otherwise the listener reports
            // score/3 and sends result 102. At any other status it reports score/1 and sends 108.
            if (dialogStatus == 2) {
                if (thirdCommentDialog.isScoreChanged()) {
                    CommentLogger.instance.i("DialogClickListener", "Score changed");
                    thirdCommentDialog.goToNextStep();
                } else {
                    thirdCommentDialog.reportClick("score/3");
                    thirdCommentDialog.getResultListener().onResult(102);
                }
            } else {
                thirdCommentDialog.reportClick("score/1");
                CommentLogger.instance.i("DialogClickListener", "Rating canceled.");
                thirdCommentDialog.getResultListener().onResult(108);
            }
        }
    }
}
