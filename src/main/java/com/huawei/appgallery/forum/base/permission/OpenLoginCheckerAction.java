/*
 * Runs the login prompt inside the activity that hosts this action and passes the user's choice to
 * the LoginCheckResultCallback that LoginChecker stores in openCallBack. Each button press is
 * forwarded together with the host activity as context, and then the prompt is closed. Each
 * dismissal is forwarded and then finishes the host activity, so the transfer screen closes along
 * with the prompt.
 */
package com.huawei.appgallery.forum.base.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.appgallery.assistantdock.base.externalaction.openviewaction.IOpenViewAction;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ExternalActionRegistry;

public class OpenLoginCheckerAction  extends IOpenViewAction {
    public static final String ACTION = "openLoginCheckerAction";
    /**
     * Package-private static shared with LoginChecker; it holds one pending callback, and each
     * setOpenCallBack replaces the previous one.
     */
    static LoginCheckResultCallback openCallBack;

    /**
     * Like DialogButtonListener, but with an added Context so the receiver can start login from
     * the host activity.
     */
    public interface LoginCheckResultCallback {
        void onButtonClick(AlertDialog alertDialog, DialogActivity.Builder builder, int which, Context context);
        void onDismiss(DialogInterface dialog);
    }

    public static void setOpenCallBack(LoginCheckResultCallback r) {
        openCallBack = r;
    }

    public OpenLoginCheckerAction(ExternalActionRegistry.ActivityHost host, SafeIntent safeIntent) {
        super(host, safeIntent);
    }

    @Override
    public void onAction() {
        final LoginPromptDialog promptDialog = new LoginPromptDialog((Context)callback);
        promptDialog.setButtonCallback(new DialogButtonListener() {
            @Override
            public void onButtonClick(AlertDialog alertDialog, DialogActivity.Builder builder, int which) {
                // Forwarded before the dismiss call, so the receiver can record the press before
                // its onDismiss runs.
                openCallBack.onButtonClick(alertDialog,builder,which,(Context)callback);
                promptDialog.dismiss();
            }
        });
        promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The checker is told first, and then the host activity is finished, tying the
                // activity's lifetime to the prompt.
                openCallBack.onDismiss(dialog);
                ((Activity)callback).finish();
            }
        });
        promptDialog.show();
    }
}
