/*
 * Wraps a LoadingDialog that shows a fixed shortcut loading message and cannot be cancelled by the
 * user.
 */
package com.huawei.appgallery.agwebview.shortcut.dialog;

import android.content.Context;

import com.huawei.appmarket.framework.widget.LoadingDialog;

public class WapShortcutLoadingDialog {
    private LoadingDialog loadingDialog;

    public WapShortcutLoadingDialog(Context context) {
        // With a null context nothing is built, so the dialog field stays null.
        if (context == null) {
            return;
        }
        this.loadingDialog = new LoadingDialog(context);
        this.loadingDialog.setMessage(context.getString(com.tortetia.litegames.WebViewStrings.shortcutLoadingMessage));
        this.loadingDialog.setCancelable(false);
    }
}
