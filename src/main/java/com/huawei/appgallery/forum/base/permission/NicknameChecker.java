/*
 * Checks that the user has a nickname and, if not, points them to the account detail page. doCheck
 * passes at once in two cases: the shared RealNameChecker reports a real-name prompt within the
 * last day, or UserSession holds a non-empty nickname. Otherwise guideNickname shows a
 * NicknamePromptDialog, either directly or through OpenNickNameCheckerAction in TransferActivity.
 * Any dismissal of that prompt fails the step, and the confirm button only opens the account page
 * through the Account module without reporting a result itself.
 */
package com.huawei.appgallery.forum.base.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;
import com.huawei.gamebox.plugin.gameservice.view.TransferActivity;
import com.huawei.gamebox.plugin.gameservice.uikit.IBuoyWindowManagerApi;
import com.tortetia.litegames.ExportComponentChecker;
import com.tortetia.litegames.ModuleLoader3;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class NicknameChecker extends ExportComponentChecker {
    /**
     * May be null; it is used only for isCheckedWithinDay, which reads the stored prompt time, so
     * it answers even when the real-name step is not in the chain.
     */
    private RealNameChecker realNameChecker;
    private boolean useTransferActivity;
    private Handler mainHandler;
    public NicknameChecker(Context context, RealNameChecker realNameChecker, boolean useTransferActivity) {
        this.context = context;
        this.realNameChecker = realNameChecker;
        this.useTransferActivity = useTransferActivity;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private void guideNickname() {
        ForumLog.info("NicknameChecker", "start check guideNickName");

        // One listener serves both paths, and every dismissal fails the step, including one that
        // follows opening the account detail page.
        final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkFailed();
            }
        };

        if (useTransferActivity) {
            // Stored statically before the activity starts, so OpenNickNameCheckerAction.onAction
            // can attach it to its own dialog.
            OpenNickNameCheckerAction.setOnDismissListener(dismissListener);
            Intent intent = new Intent(OpenNickNameCheckerAction.ACTION);
            InterfaceBusManager.callMethod(IBuoyWindowManagerApi.class).startActivity(context, TransferActivity.class, intent);
        } else {
            final NicknamePromptDialog dialog = new NicknamePromptDialog(context);
            dialog.setButtonCallback(new DialogButtonListener() {
                @Override
                public void onButtonClick(AlertDialog alertDialog, DialogActivity.Builder builder, int which) {
                    // Only the positive button does anything, and this handler does not dismiss
                    // the dialog itself.
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        ModuleLoader3.loadModule("Account", IAccountManager.class).launchAccountDetail(context);
                    }
                }
            });
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
        }
    }

    @Override
    public void doCheck() {
        ForumLog.info("NicknameChecker", "start check if the nickname is empty");
        // A real-name prompt shown within the last 24 hours skips the nickname check and passes.
        if (realNameChecker != null && realNameChecker.isCheckedWithinDay()) {
            checkSuccess();
        } else {

            final String nickName = UserSession.getInstance().getNickname();
            // TextUtils.isEmpty treats both null and "" as a missing nickname.
            if (TextUtils.isEmpty(nickName)) {
                guideNickname();
            } else {
                checkSuccess();
            }
        }
    }

    @Override
    public String getName() {
        return "NicknameChecker";
    }
}
