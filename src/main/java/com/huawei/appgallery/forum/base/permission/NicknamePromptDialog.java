/*
 * Builds the nickname prompt as a DialogActivity.Builder tagged "NicknamePromptDialog", with its
 * message and confirm and cancel texts taken from ForumResources. NicknameChecker and
 * OpenNickNameCheckerAction attach a button listener and a dismiss listener, then call show.
 * Unlike LoginPromptDialog, this class offers no dismiss method, so callers cannot close the
 * prompt through it.
 */
package com.huawei.appgallery.forum.base.permission;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.ForumResources;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;

public class NicknamePromptDialog {

    private DialogActivity.Builder dialog;
    private Context context;
    public NicknamePromptDialog(@NonNull Context context) {
        this.context = context;
        dialog = new DialogActivity.Builder(context, "NicknamePromptDialog");
        dialog.setMessageRes(ForumResources.NICKNAME_PROMPT_MESSAGE);
        dialog.setButtonTextRes(DialogInterface.BUTTON_POSITIVE, ForumResources.NICKNAME_PROMPT_CONFIRM);
        dialog.setButtonTextRes(DialogInterface.BUTTON_NEGATIVE, ForumResources.NICKNAME_PROMPT_CANCEL);
    }

    public void setButtonCallback(DialogButtonListener buttonListener) {
        dialog.setButtonListener(buttonListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setDismissListener(dismissListener);
    }

    public void show() {
        // Calling show while the dialog is already visible does nothing, so one builder puts at
        // most one prompt on screen.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

}
