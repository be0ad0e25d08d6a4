// Stand-in for the Petal Pay SDK's CancelClickListener: the cancel button of PayConfirmDialog,
// handing on to the dialog's listener.
package com.huawei.petalpaysdk;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    private final PayConfirmDialog dialog;

    public CancelClickListener(PayConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PayLog.logInfo(PayConfirmDialog.TAG, "cancel clicked", false);
        if (dialog.mListener != null) {
            dialog.mListener.onCancel();
        } else {
            dialog.dismiss();
        }
    }
}
