/*
 * Intercepts the back key on the third-party comment dialog and turns it into a result code for
 * the dialog's result listener. The code depends on the dialog status: 1 gives 108 and 2 gives
 * 102. Any other status sends nothing.
 */
package com.huawei.appgallery.appcomment.ui.thirdcomment.dialoglistener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.ui.thirdcomment.ThirdCommentDialog;

import java.lang.ref.WeakReference;

public class DialogKeyListener implements DialogInterface.OnKeyListener {
    private static final String TAG = "DialogKeyListener";
    private WeakReference<ThirdCommentDialog> thirdCommentDialogWeakReference;

    public DialogKeyListener(ThirdCommentDialog thirdCommentDialog) {
        thirdCommentDialogWeakReference = new WeakReference<>(thirdCommentDialog);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Weakly held, so a collected dialog means no result is sent, though the key is still
            // consumed.
            ThirdCommentDialog thirdCommentDialog = thirdCommentDialogWeakReference.get();
            if (thirdCommentDialog != null) {
                if (thirdCommentDialog.getDialogStatus() == 1) {
                    AppCommentLog.LOG.i(TAG, "Rating canceled.");
                    thirdCommentDialog.getDialogResultListener()
                            .setResultForDialog(108);
                } else if (thirdCommentDialog.getDialogStatus() == 2) {
                    thirdCommentDialog.getDialogResultListener()
                            .setResultForDialog(102);
                }
            }
            // Back is always consumed, so the default back handling never closes this dialog.
            return true;
        } else {
            // Other keys fall through to the default handling.
            return false;
        }
    }
}
