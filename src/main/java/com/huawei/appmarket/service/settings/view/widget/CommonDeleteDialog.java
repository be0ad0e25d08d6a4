/*
 * Shows a confirm-delete alert built from a title, content and confirm label. On confirm it checks
 * connectivity before handing control to a caller-supplied listener. Builder collects the three
 * strings, build copies them into the dialog, and show creates the BaseAlertDialog and wires its
 * confirm button to onConfirmClick. Set the listener before the user taps confirm. The loading
 * dialog stays on screen after the listener runs, so callers close it with dismissLoadingDialog
 * when their work finishes.
 */
package com.huawei.appmarket.service.settings.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appmarket.framework.widget.LoadingDialog;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

public class CommonDeleteDialog {
    /**
     * Caller action run after the network check passes. It may stay null, in which case confirming
     * only shows the loading dialog.
     */
    private View.OnClickListener confirmListener;
    private String title;
    private String content;
    private String confirmText;
    private BaseAlertDialog deleteDialog;
    private LoadingDialog loadingDialog;

    public static class Builder {
        private String title;
        private String confirmText;
        private String content;

        public CommonDeleteDialog build() {
            return new CommonDeleteDialog(this);
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    private void onConfirmClick(Context context, View view) {
        // The alert is always closed first. With no active network a toast is shown and the method
        // stops, so neither the loading dialog nor the listener runs.
        this.deleteDialog.dismiss();
        if (!NetworkUtil.hasActiveNetwork(context)) {
            ToastManager.makeText(context, R.string.no_available_network_prompt_toast, 0).show();
            return;
        }
        // The loading dialog is shown before the null check, so a confirm with no listener still
        // leaves it open.
        showLoadingDialog(context);
        View.OnClickListener onClickListener = this.confirmListener;
        if (onClickListener == null) {
            return;
        }
        onClickListener.onClick(view);
    }

    private void showLoadingDialog(Context context) {
        // Closes any loading dialog still showing, so repeated confirms never stack two of them.
        // The new one cannot be dismissed by an outside tap.
        dismissLoadingDialog();
        LoadingDialog loadingDialog = new LoadingDialog(context);
        this.loadingDialog = loadingDialog;
        loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.show();
    }

    public void dismissDialog() {
        BaseAlertDialog baseAlertDialog = this.deleteDialog;
        if (baseAlertDialog != null && baseAlertDialog.isShowing()) {
            this.deleteDialog.dismiss();
        }
    }

    public void dismissLoadingDialog() {
        AlertDialog alertDialog = this.loadingDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public void setOnConfirmListener(View.OnClickListener onClickListener) {
        this.confirmListener = onClickListener;
    }

    public void show(final Context context) {
        // A null context is logged and ignored. Otherwise button text and colours are set after
        // show(). Each call replaces the stored alert, so dismissDialog only reaches the latest
        // one.
        if (context == null) {
            AppLogger2.logWarning("CommonDeleteDialog", "context is null");
            return;
        }
        BaseAlertDialog dialog = BaseAlertDialog.create(context, this.title, this.content);
        this.deleteDialog = dialog;
        dialog.show();
        this.deleteDialog.setButtonText(BaseAlertDialog.ButtonType.CONFIRM, this.confirmText);
        BaseAlertDialog baseAlertDialog = this.deleteDialog;
        BaseAlertDialog.ButtonType buttonType = BaseAlertDialog.ButtonType.CONFIRM;
        baseAlertDialog.setButtonTextColor(buttonType, context.getColor(R.color.emui_accent));
        this.deleteDialog.setButtonTextColor(BaseAlertDialog.ButtonType.CANCEL, context.getColor(R.color.emui_accent));
        this.deleteDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                onConfirmClick(context, view);
            }
        });
    }

    public CommonDeleteDialog(Builder builder) {
        this.title = builder.title;
        this.content = builder.content;
        this.confirmText = builder.confirmText;
    }
}
