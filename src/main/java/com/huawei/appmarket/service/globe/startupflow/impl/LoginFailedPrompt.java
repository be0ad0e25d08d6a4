/*
 * Shows one shared dialog that tells the user login failed. Its confirm button runs a retry
 * action, and pressing cancel or any other dismissal runs a cancel action. A single static
 * instance keeps a weak reference to the current dialog, so a call while that dialog is still
 * showing does nothing. A per-dialog flag makes the cancel action run at most once, and not at all
 * after confirm.
 */
package com.huawei.appmarket.service.globe.startupflow.impl;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.fastapp.R;

import java.lang.ref.WeakReference;

public class LoginFailedPrompt {
    private static LoginFailedPrompt instance = new LoginFailedPrompt();
    /**
     * Weak, so the shared instance does not keep a dismissed dialog or its activity alive. A
     * cleared reference counts as no dialog showing.
     */
    private WeakReference<BaseAlertDialog> dialogRef = null;
    /**
     * Set when the user confirms or cancels. The dismiss listener reads it to skip cancel after
     * either button has already been handled.
     */
    private boolean isRetry;
    private boolean retryFlag = false;

    private LoginFailedPrompt() {
    }

    public static LoginFailedPrompt getInstance() {
        return instance;
    }

    public boolean isRetryFlag() {
        return this.retryFlag;
    }

    public void setRetryFlag(boolean retryFlag) {
        this.retryFlag = retryFlag;
    }

    public void showRetry(final Activity activity, final Runnable retry, final Runnable cancel) {
        // Does nothing at all when the activity cannot host a dialog.
        if (!ActivityUtil.isActivityUnavailable(activity)) {
            WeakReference<BaseAlertDialog> weakReference = this.dialogRef;
            BaseAlertDialog baseAlertDialog = null;
            if (weakReference != null) {
                baseAlertDialog = weakReference.get();
            }
            // Only one prompt is shown at a time
            if (baseAlertDialog == null || !baseAlertDialog.isShowing()) {
                BaseAlertDialog dlg = BaseAlertDialog.create(activity, null, activity.getResources().getString(R.string.login_failed_prompt));
                this.dialogRef = new WeakReference<>(dlg);
                // Reset for each new dialog, so a flag left set by an earlier dialog does not stop
                // this one's dismissal from running cancel.
                this.isRetry = false;
                dlg.show();
                dlg.setOnclickListener(new BaseAlertDialogClickListener() {
                    @Override
                    public void performNeutral() {
                    }

                    @Override
                    public void performConfirm() {
                        LoginFailedPrompt.this.isRetry = true;
                        retry.run();
                    }

                    @Override
                    public void performCancel() {
                        // Set before cancel runs, so the following dismissal does not run it again.
                        LoginFailedPrompt.this.isRetry = true;
                        cancel.run();
                    }
                });
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // A dismissal with neither button pressed leaves isRetry false, so cancel
                        // runs here. After confirm the flag is true and only retry has run.
                        if (!LoginFailedPrompt.this.isRetry) {
                            cancel.run();
                        }
                    }
                });
                dlg.setButtonText(BaseAlertDialog.ButtonType.CONFIRM, activity.getResources().getString(com.tortetia.litegames.R.string.get_userinfo_retry));
            }
        }
    }
}
