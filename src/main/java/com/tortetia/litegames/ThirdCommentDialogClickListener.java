/*
 * Handles button clicks on a rating dialog. It routes on the button pressed and the dialog's
 * current state to report a score event, notify the result listener, open the comment page or
 * publish the score. The dialog is held weakly, so a click that arrives after the dialog is gone
 * does nothing.
 */
package com.tortetia.litegames;

import android.content.DialogInterface;

import com.huawei.appgallery.appcomment.ui.thirdcomment.ThirdCommentDialog;

import java.lang.ref.WeakReference;

public class ThirdCommentDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Weak so this listener does not keep the dialog alive; onClick re-reads it on each click.
     */
    private WeakReference<ThirdCommentDialog> refDialog;

    public ThirdCommentDialogClickListener(ThirdCommentDialog dialog) {
        this.refDialog = new WeakReference<>(dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ThirdCommentDialog thirdCommentDialog = refDialog.get();
        if (thirdCommentDialog != null) {
            int dialogState = thirdCommentDialog.getDialogState();
            AppCommentType.INSTANCE.i("DialogClickListener", "dialogStatus=" + dialogState);
            // -1 is DialogInterface.BUTTON_POSITIVE; any other button lands here and first marks
            // the dialog as not showing.
            if (which != -1) {
                thirdCommentDialog.setShowingState(false);
                // Outside state 2 the click counts as a cancel: report score/1, send progress 108
                // and stop. In state 2, an unchanged rating reports score/3 and sends 102, and a
                // changed rating falls through to publishScore.
                if (dialogState != 2) {
                    thirdCommentDialog.reportScoreEvent("score/1");
                    AppCommentType.INSTANCE.i("DialogClickListener", "Rating canceled.");
                    thirdCommentDialog.getResultListener().onProgress(108);
                    return;
                } else if (!thirdCommentDialog.isRatingChanged()) {
                    thirdCommentDialog.reportScoreEvent("score/3");
                    thirdCommentDialog.getResultListener().onProgress(102);
                    return;
                } else {
                    AppCommentType.INSTANCE.i("DialogClickListener", "Score changed");
                }
            } else if (dialogState == 1) {
                thirdCommentDialog.setShowingState(true);
            } else if (dialogState == 2) {
                thirdCommentDialog.jumpToComment();
                return;
            } else {
                return;
            }
            thirdCommentDialog.publishScore();
        }
    }
}
