/*
 * Asks the user to confirm deleting some number of items and, on confirm with a network available,
 * shows a loading dialog and calls the listener set through setConfirmListener. The constructor
 * builds the alert with pluralized text; showDialog shows it, then styles and wires its confirm
 * button. The caller closes the loading dialog through dismissLoading when its work ends.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appmarket.framework.widget.LoadingDialog;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class DeleteDialog {
    private BaseAlertDialog dialog;
    private Context context;
    private String requestType;
    private View.OnClickListener clickListener;
    private LoadingDialog loadingDialog;

    /**
     * count both selects the plural form and fills the message, so 1 and 3 give different wording.
     */
    public DeleteDialog(Context context, int count, String requestType) {
        this.context = context;
        this.requestType = requestType;
        initDialog(count);
    }

    private void initDialog(int count) {
        // With a null context no dialog is built, and showDialog later only logs.
        if (context == null) {
            AppLogger2.logWarning("DeleteDialog", "context is null");
            return;
        }
        int resColumn;
        // "NoRequest" selects the recent-record wording; any other value, including null, selects
        // the app-edit wording.
        if (TextUtils.equals(requestType, "NoRequest")) {
            resColumn = R.plurals.recent_record_delete_dialog_content;
        } else {
            resColumn = R.plurals.my_app_edit_delete_dialog_content;
        }
        dialog = BaseAlertDialog.create(context, null,
                context.getResources().getQuantityString(resColumn, count, count));
    }

    /**
     * 点击确定，删除
     */
    private void onConfirmClick(final View v) {
        // Dismissed first, so the dialog closes whether or not the deletion goes ahead.
        dialog.dismiss();
        // Without a network only a toast appears: no loading dialog and no listener call.
        if (!NetworkUtil.hasActiveNetwork(context)) {
            ToastManager.makeText(context, R.string.no_available_network_prompt_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        if (clickListener == null) {
            return;
        }
        clickListener.onClick(v);
    }

    private void showLoading() {
        // Closes any loading dialog still showing before replacing it, so at most one stays on
        // screen.
        dismissLoading();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(context.getString(R.string.my_app_edit_loading_del));
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void showDialog() {
        if (dialog == null) {
            AppLogger2.logWarning("DeleteDialog", "dialog is null");
            return;
        }
        // Button text, colours and the confirm listener are applied after show, on every call.
        dialog.show();
        dialog.setButtonText(BaseAlertDialog.ButtonType.CONFIRM, context.getString(R.string.my_app_edit_delete_dialog_del));
        dialog.setButtonTextColor(BaseAlertDialog.ButtonType.CONFIRM, context.getResources().getColor(R.color.emui_accent));
        dialog.setButtonTextColor(BaseAlertDialog.ButtonType.CANCEL, context.getResources().getColor(R.color.emui_accent));
        dialog.setConfirmClickListener(view -> {
            onConfirmClick(view);
        });
    }
}
