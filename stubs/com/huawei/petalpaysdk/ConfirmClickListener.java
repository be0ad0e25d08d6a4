// Stand-in for the Petal Pay SDK's ConfirmClickListener: the confirm button of PayConfirmDialog,
// handing on to the dialog's listener.
package com.huawei.petalpaysdk;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    private final PayConfirmDialog dialog;

    public ConfirmClickListener(PayConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PayLog.logInfo(PayConfirmDialog.TAG, "confirm clicked", false);
        if (dialog.mListener != null) {
            dialog.mListener.onConfirm();
        } else {
            dialog.dismiss();
        }
    }
}
