/*
 * Shows the nickname prompt inside the activity that hosts this action. Its dismiss listener is
 * the one NicknameChecker stored statically before starting TransferActivity, so closing the
 * prompt reports back to that checker. The confirm button opens the account detail page from the
 * host activity.
 */
package com.huawei.appgallery.forum.base.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.assistantdock.base.externalaction.openviewaction.IOpenViewAction;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.ExternalActionRegistry;

public class OpenNickNameCheckerAction extends IOpenViewAction {
    public static final String ACTION = "open_nickname_checker_action";
    /**
     * Written by setOnDismissListener from NicknameChecker before launch and read in onAction;
     * each write replaces the previous listener.
     */
    private static DialogInterface.OnDismissListener onDismissListener;

    public OpenNickNameCheckerAction(ExternalActionRegistry.ActivityHost host, SafeIntent intent) {
        super(host, intent);
    }

    public static void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        OpenNickNameCheckerAction.onDismissListener = onDismissListener;
    }

    @Override
    public void onAction() {
        final NicknamePromptDialog dialog = new NicknamePromptDialog((Context)callback);
        dialog.setButtonCallback(new DialogButtonListener() {
            @Override
            public void onButtonClick(AlertDialog alertDialog, DialogActivity.Builder builder, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // The host activity, not the checker's context, is passed to the Account
                    // module here.
                    ModuleLoader3.loadModule("Account", IAccountManager.class).launchAccountDetail((Context)callback);
                }
            }
        });
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }
}
