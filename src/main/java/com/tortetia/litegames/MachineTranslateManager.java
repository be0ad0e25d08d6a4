/*
 * Handles a translate request. Without a network it shows a toast. On the first request with flag
 * "1" outside a sub entry, it shows a one-button notice dialog. Otherwise it flips translateMode
 * between 1 and 2. Each mode update, including the dialog's confirm, is passed to the single
 * registered listener. startTranslate must be called for each request because it stores the flag
 * that the later steps read.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.support.storage.g;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * 管理机器翻译的开关和展示
 *
 */
public class MachineTranslateManager {

    public interface OnTranslateModeListener {
        void onModeChanged(int mode);
    }

    /**
     * Set by startTranslate and read by handleTranslateRequest and updateTranslateMode. Only "1"
     * and "2" change the mode.
     */
    private String translateFlag;

    /**
     * Starts at 1. It changes in updateTranslateMode or when the notice dialog is confirmed, which
     * always sets 2.
     */
    private int translateMode = 1;

    private OnTranslateModeListener listener;

    public void startTranslate(Context context, String translateFlag, boolean isSubClick) {
        this.translateFlag = translateFlag;
        handleTranslateRequest(context, isSubClick);
    }

    public void setListener(OnTranslateModeListener listener) {
        this.listener = listener;
    }

    private void handleTranslateRequest(Context context, boolean isSubClick) {
        // 未联网，直接提示
        if (!NetworkUtils.hasActiveNetwork(context)) {
            showNetworkError();
            return;
        }
        // 首次翻译且不是子入口点击时，先展示提示弹窗
        if ("1".equals(translateFlag) && isFirstTranslate() && !isSubClick) {
            showPrivacyDialog(context);
        } else {
            updateTranslateMode();
        }
    }

    private boolean isFirstTranslate() {
        // A first request means the lookup for this key returns the default 0. performConfirm
        // passes the current time under the same key.
        long timeLong = g.t().e("detail_first_translate_time", 0L);
        return 0L == timeLong;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onModeChanged(translateMode);
        }
    }

    private void showNetworkError() {
        Toast.makeText(ApplicationWrapper.c().a(), StringIds.noNetworkToast, Toast.LENGTH_SHORT).show();
    }

    private void showPrivacyDialog(Context context) {
        // The dialog is only built when isShowing returns false for this tag.
        if (!BaseAlertDialogEx.isShowing(context, "MachineTranslateManager")) {
            String title = context.getResources().getString(StringIds.translateNoticeTitle);
            String appName = ContextProvider.getLocalizedResources(context, context.getResources()).getString(StringIds.appName);
            String message = context.getResources().getString(StringIds.translateNotice, appName);
            BaseAlertDialogEx alertDialog = BaseAlertDialogEx.createInstance(context, BaseAlertDialogEx.class, title, message);
            // using confirm button.
            String rightBtn = context.getResources().getString(StringIds.translateNoticeConfirm);
            alertDialog.setButtonText(DialogInterface.BUTTON_POSITIVE, rightBtn);
            // Hiding the negative button leaves confirm as the only button.
            alertDialog.setButtonMode(DialogInterface.BUTTON_NEGATIVE, View.GONE);
            // set dialog callback
            alertDialog.setOnclickListener(new TranslateDialogCallback());
            alertDialog.showWithTag(context, "MachineTranslateManager");
        }
    }

    private void updateTranslateMode() {
        if ("1".equals(translateFlag)) {
            // Flag "1" moves to mode 2 and "2" moves back to 1. Any other flag leaves the mode as
            // it is but still notifies the listener with the current mode.
            translateMode = 2;
        } else if ("2".equals(translateFlag)) {
            translateMode = 1;
        }
        notifyListener();
    }

    private class TranslateDialogCallback implements com.huawei.appgallery.foundation.ui.support.widget.dialog.b {

        @Override
        public void A() {

        }

        @Override
        public void performConfirm() {
            // Confirming passes the current time for the first-translate key, then sets mode 2
            // whatever the current mode is, because the dialog appears only for flag "1".
            long currTime = System.currentTimeMillis();
            g.t().j("detail_first_translate_time", currTime);
            translateMode = 2;
            notifyListener();
        }

        @Override
        public void w() {

        }
    }
}
