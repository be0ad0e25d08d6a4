/*
 * Shows a delete-confirmation dialog whose message is a plural string picked by fragment type and
 * item count. When the user confirms, it dismisses the dialog, checks for a network connection,
 * shows a non-cancelable loading dialog and then passes the click on to the caller's listener. The
 * caller is expected to close the loading dialog through dismissLoading once the deletion ends.
 */
package com.huawei.litegames.service.myapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appmarket.framework.widget.LoadingDialog;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.support.util.Toast;
import com.tortetia.litegames.R;

public class DeleteDialog {
    private static final String TAG = "DeleteDialog";

    private BaseAlertDialog dialog;

    private Context context;

    /**
     * "NoRequest" selects the recent-record wording; any other value, null included, selects the
     * my-app wording.
     */
    private String fragementType;

    private View.OnClickListener onDelClickListener;

    private LoadingDialog loadingDialog;

    public DeleteDialog(Context context, int size, String fragementType) {
        this.context = context;
        this.fragementType = fragementType;
        initDialog(size);
    }

    private void initDialog(int size) {
        if (context == null) {
            HiAppLog.w(TAG, "context is null");
            return;
        }

        // For example, size 3 with "NoRequest" calls getQuantityString(recent_record..., 3, 3), so
        // the count both picks the plural form and fills the format argument.
        int id = TextUtils.equals(fragementType, "NoRequest") ? R.plurals.recent_record_delete_dialog_content : R
                
                .plurals.my_app_edit_delete_dialog_content;
        String message = context.getResources().getQuantityString(id, size, size);
        // If context was null, dialog stays null and showWithLoading only logs a warning.
        dialog = BaseAlertDialog.create(context, null, message);
    }

    private void showLoadingDialog() {
        // Closes any loading dialog still showing before the field is replaced, so the old one is
        // not left on screen.
        dismissLoading();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);

        String message = context.getString(R.string.my_app_edit_loading_del);
        loadingDialog.setMessage(message);

        loadingDialog.show();
    }

    public void dismissLoading() {
        AlertDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public void setOnDelClickListener(View.OnClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public void showWithLoading() {
        if (dialog == null) {
            HiAppLog.w(TAG, "dialog is null");
            return;
        }

        dialog.show();

        dialog.setButtonText(BaseAlertDialog.ButtonType.CONFIRM,
                context.getString(R.string.my_app_edit_delete_dialog_del));
        dialog.setButtonTextColor(BaseAlertDialog.ButtonType.CONFIRM,
                context.getResources().getColor(com.huawei.fastapp.R.color.update_tips_red));

        dialog.setConfirmClickListener(v -> {
            dialog.dismiss();
            // Without a network the confirm dialog is already gone, so no loading appears and the
            // listener is not called.
            if (!NetworkUtil.hasActiveNetwork(context)) {
                Toast.makeText(context, com.huawei.fastapp.R.string.no_available_network_prompt_toast, 0).show();
                return;
            }

            showLoadingDialog();

            // The loading dialog is shown even when no listener is set.
            if (onDelClickListener == null) {
                return;
            }

            onDelClickListener.onClick(v);
        });
    }
}
