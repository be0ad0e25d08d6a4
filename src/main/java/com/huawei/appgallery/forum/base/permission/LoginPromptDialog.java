/*
 * Wraps a DialogActivity.Builder tagged "LoginPromptDialog" that asks the user to log in, with its
 * message and its confirm and cancel texts taken from ForumResources. Callers attach a button
 * listener and a dismiss listener and then call show. LoginChecker's direct path and
 * OpenLoginCheckerAction both do so in that order.
 */
package com.huawei.appgallery.forum.base.permission;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.ForumResources;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;

public class LoginPromptDialog {
    private DialogActivity.Builder dialog;
    public LoginPromptDialog(@NonNull Context context) {
        dialog = new DialogActivity.Builder(context, "LoginPromptDialog");
        dialog.setMessageRes(ForumResources.LOGIN_PROMPT_MESSAGE);
        dialog.setButtonTextRes(DialogInterface.BUTTON_POSITIVE, ForumResources.LOGIN_PROMPT_CONFIRM);
        dialog.setButtonTextRes(DialogInterface.BUTTON_NEGATIVE, ForumResources.LOGIN_PROMPT_CANCEL);
    }
    /**
     * Used by the button handlers to close the prompt once a choice is made.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void setButtonCallback(DialogButtonListener buttonListener) {
        dialog.setButtonListener(buttonListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setDismissListener(dismissListener);
    }

    public void show() {
        // A second show while the dialog is up is ignored, so repeated calls do not stack prompts.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

}
