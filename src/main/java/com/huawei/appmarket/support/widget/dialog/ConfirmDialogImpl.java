/*
 * Shows a non-cancelable confirm dialog with a fixed title and fixed confirm and cancel labels.
 * The message comes from the string resource id passed in, and the button actions go to the given
 * listener.
 */
package com.huawei.appmarket.support.widget.dialog;

import android.app.Activity;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appmarket.wisedist.Strings;
import com.tortetia.litegames.DialogClickListener;

public class ConfirmDialogImpl implements DialogClickListener {
    @Override
    public void onDialogClick(Activity activity, DialogActionListener listener, int i) {
        BaseAlertDialog dialog = BaseAlertDialog.create(activity,
                activity.getString(Strings.confirmDialogTitle), activity.getString(i));
        dialog.show();
        // The cancelable flag, the button labels and the listener are set after show(), on the
        // dialog that is already displayed.
        dialog.setCancelable(false);
        dialog.setButtonText(BaseAlertDialog.ButtonType.CONFIRM,
                Strings.confirmButton);
        dialog.setButtonText(BaseAlertDialog.ButtonType.CANCEL,
                Strings.cancelButton);
        dialog.setListener(listener);
    }
}
