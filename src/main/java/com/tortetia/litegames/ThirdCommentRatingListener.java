/*
 * Keeps a comment dialog's positive button in step with its rating bar, holding the dialog weakly
 * and doing nothing once it is collected. In state 1 a zero rating dims and disables the button
 * and any other rating restores it; in state 2 ratings below 1 are pushed back to 1.
 */
package com.tortetia.litegames;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.RatingBar;

import com.huawei.appgallery.appcomment.ui.thirdcomment.ThirdCommentDialog;

import java.lang.ref.WeakReference;

public class ThirdCommentRatingListener implements RatingBar.OnRatingBarChangeListener {
    WeakReference<ThirdCommentDialog> dialogRef;

    public ThirdCommentRatingListener(ThirdCommentDialog dialog) {
        this.dialogRef = new WeakReference<>(dialog);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        ThirdCommentDialog dialog = this.dialogRef.get();
        if (dialog != null) {
            // -1 is DialogInterface's positive button; getDialog must return an AlertDialog or the
            // cast throws.
            Button button = ((AlertDialog) dialog.getDialog()).getButton(-1);
            int dialogState = dialog.getDialogState();
            if (dialogState == 1) {
                if (rating == 0.0f) {
                    button.setAlpha(0.38f);
                    button.setClickable(false);
                    return;
                }
                button.setAlpha(1.0f);
                button.setClickable(true);
            } else if (dialogState == 2 && rating < 1.0f) {
                ratingBar.setRating(1.0f);
            }
        }
    }
}
