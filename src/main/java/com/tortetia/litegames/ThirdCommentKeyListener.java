package com.tortetia.litegames;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.appgallery.appcomment.ui.thirdcomment.ThirdCommentDialog;

import java.lang.ref.WeakReference;

/**
 * Holds the dialog weakly, so this listener does not keep a dismissed dialog in memory.
 */
public class ThirdCommentKeyListener implements DialogInterface.OnKeyListener {
    private WeakReference<ThirdCommentDialog> ref;

    public ThirdCommentKeyListener(ThirdCommentDialog dialog) {
        ref = new WeakReference<>(dialog);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is the back key
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        ThirdCommentDialog ratingDialogTemp = ref.get();
        // The back key is still consumed after the dialog has been collected.
        if (ratingDialogTemp == null) {
            return true;
        }

        // A dialog state of 1 reports 108 and a state of 2 reports 102. Any other value reports nothing, but the
        // key is still consumed.
        if (ratingDialogTemp.getDialogState() == 1) {
            CommentLogger.instance.i("DialogKeyListener", "Rating canceled.");
            ratingDialogTemp.getResultListener().onProgress(108);
        } else if (ratingDialogTemp.getDialogState() == 2) {
            ratingDialogTemp.getResultListener().onProgress(102);
        }

        return true;
    }
}
