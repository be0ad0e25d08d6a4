// Stand-in for the Petal Pay SDK's PayDialogListener: answers the install-or-update-wallet dialog
// of PayTaskActivity. Confirm opens the wallet's page in an app market (its return makes the
// activity check the wallet again); cancel, or no market to open, ends the payment with "-1".
package com.huawei.petalpaysdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.huawei.petalpaysdk.pay.PayTaskActivity;

public class PayDialogListener implements PayConfirmDialog.DialogListener {
    /**
     * The request code PayTaskActivity checks the wallet again on.
     */
    public static final int REQUEST_INSTALL = 5678;

    private static final String TAG = "PayDialogListener";

    private static final String WALLET_PACKAGE = "com.huawei.wallet";

    private final PayTaskActivity activity;

    private final PayConfirmDialog dialog;

    public PayDialogListener(PayTaskActivity activity, PayConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WALLET_PACKAGE));
        try {
            activity.startActivityForResult(intent, REQUEST_INSTALL);
        } catch (ActivityNotFoundException | SecurityException e) {
            PayLog.logError(TAG, "no market to install the wallet from", false);
            activity.finishWithError();
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        PayLog.logInfo(TAG, "wallet install declined", false);
        activity.finishWithError();
    }
}
