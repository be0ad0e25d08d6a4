/*
 * Reacts to rating changes in the third-party comment dialog, adjusting either the positive button
 * or the rating bar according to the dialog state. In state 1 the positive button's alpha and
 * clickability follow whether any rating is set. In state 2 the rating is kept at 1 or above.
 */
package com.huawei.appgallery.appcomment.ui.thirdcomment.dialoglistener;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.RatingBar;

import com.huawei.appgallery.appcomment.ui.thirdcomment.ThirdCommentDialog;

import java.lang.ref.WeakReference;

public class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
    WeakReference<ThirdCommentDialog> thirdCommentDialogWeakReference;

    public RatingBarChangeListener(ThirdCommentDialog thirdCommentDialog) {
        thirdCommentDialogWeakReference = new WeakReference<>(thirdCommentDialog);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        ThirdCommentDialog thirdCommentDialog = thirdCommentDialogWeakReference.get();
        if (thirdCommentDialog != null) {
            // The cast throws ClassCastException if the dialog is not an AlertDialog.
            Button posBtn =
                    ((AlertDialog) thirdCommentDialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
            int dialogStatus = thirdCommentDialog.getDialogState();
            if (dialogStatus == 1) {
                // A zero rating dims the button to 0.38 alpha and blocks clicks; any nonzero value
                // restores 1.0 alpha and clickability.
                if (rating == 0.0F) {
                    posBtn.setAlpha(0.38F);
                    posBtn.setClickable(false);
                } else {
                    posBtn.setAlpha(1.0F);
                    posBtn.setClickable(true);
                }
            } else if (dialogStatus == 2) {
                // Clamps low values, so a drag to 0.5 ends at 1.0; if setRating calls back here,
                // 1.0 passes the check and stops.
                if (rating < 1.0F) {
                    ratingBar.setRating(1.0F);
                }
            }
        }
    }
}
