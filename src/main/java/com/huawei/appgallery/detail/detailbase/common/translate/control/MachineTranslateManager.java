/*
 * Decides, when a caller asks to translate or revert detail text, whether to show a one-time
 * confirmation dialog or to flip a translate flag and report it. dealTranslate stores the result
 * code and runs doTranslate, which needs an active network. translateOperate and the dialog's
 * confirm handler both set translateFlag and push it to the listener through sendTranslateCast.
 * Whether the dialog has been confirmed is kept in FlagSharedPref under one key, which all
 * instances share.
 */
package com.huawei.appgallery.detail.detailbase.common.translate.control;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.huawei.appgallery.detail.detailbase.R;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.resourceskit.api.ResourcesKit;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.FlagSharedPref;

public class MachineTranslateManager {
    private static final String DIALOG_TAG = "MachineTranslateManager";
    /**
     * Preference key holding the time the tip dialog was confirmed; a missing or zero value means
     * it has not been confirmed yet.
     */
    private static final String SP_TRANSLATE_TIME = "detail_first_translate_time";
    private ITranslateFlagListener listener;
    /**
     * The flag reported to the listener starts at 1; translateOperate sets it to 2 for result "1"
     * and to 1 for result "2".
     */
    private int translateFlag = 1;
    private String translateResult;

    /**
     * Removing the stored confirmation time makes isFirstTranslate true again, so the next
     * qualifying call shows the tip dialog once more.
     */
    public static void clearMachineTranslateSP() {
        FlagSharedPref.getInstance().remove2(SP_TRANSLATE_TIME);
    }

    private void doTranslate(Context context, boolean popTranslateLanguageDialog) {
        // Without a network only a toast is shown: the flag is not changed and the listener is not
        // called.
        if (!NetworkUtil.hasActiveNetwork(context)) {
            showNoNetToast();
            return;
        } else {
            // The tip dialog appears only for result "1", before any confirmation, and when the
            // caller has not asked for the language dialog; the flag then changes only later,
            // through the confirm button.
            if ("1".equals(translateResult) && isFirstTranslate() && !popTranslateLanguageDialog) {
                showTranslateTipDialog(context);
            } else {
                translateOperate();
            }
            return;
        }
    }

    private boolean isFirstTranslate() {
        return 0L == FlagSharedPref.getInstance().getLong(SP_TRANSLATE_TIME, 0L);
    }

    private void sendTranslateCast() {
        if (listener != null) {
            listener.onRefreshResult(translateFlag);
        }
    }

    private void showNoNetToast() {
        Toast.makeText(ApplicationWrapper.getInstance().getContext(),
                R.string.no_available_network_prompt_toast, Toast.LENGTH_SHORT).show();
    }

    private void showTranslateTipDialog(Context context) {
        // The tag keeps a second tip dialog from stacking on one already shown for this context.
        if (!BaseAlertDialogEx.isShowing(context, DIALOG_TAG)) {
            BaseAlertDialogEx dialog = BaseAlertDialogEx.createInstance(context,
                    BaseAlertDialogEx.class,
                    context.getResources().getString(
                            R.string.component_detail_translate_dialog_title),
                    context.getResources().getString(
                            R.string.component_detail_translate_dialog_tip_placeholder,
                            ResourcesKit.newResourcesOverlay(context,
                                            context.getResources())
                                    .getString(R.string.app_name)));
            dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(
                    R.string.component_detail_translate_dialog_confirm));
            // Hiding the negative button leaves confirm as the only action; cancel and neutral do
            // nothing, so closing the dialog any other way keeps the flag and sends nothing.
            dialog.setButtonMode(DialogInterface.BUTTON_NEGATIVE, View.GONE);
            dialog.setOnclickListener(new TranslateClickListener());
            dialog.showWithTag(context, DIALOG_TAG);
        }
    }

    private void translateOperate() {
        // A result other than "1" or "2" leaves translateFlag as it was, but its current value is
        // still sent to the listener.
        if ("1".equals(translateResult)) {
            translateFlag = 2;
        } else if ("2".equals(translateResult)) {
            translateFlag = 1;
        }
        sendTranslateCast();
    }

    public void dealTranslate(Context context, String translateResult, boolean popTranslateLanguageDialog) {
        this.translateResult = translateResult;
        doTranslate(context, popTranslateLanguageDialog);
    }

    /**
     * Without a listener, sendTranslateCast drops each update silently.
     */
    public void setListener(ITranslateFlagListener listener) {
        this.listener = listener;
    }

    public interface ITranslateFlagListener {
        void onRefreshResult(int translateFlag);
    }

    private class TranslateClickListener implements BaseAlertDialogClickListener {
        @Override
        public void performConfirm() {
            long currentTime = System.currentTimeMillis();
            // Saving the time makes isFirstTranslate false, so later calls with result "1" skip
            // the dialog and flip the flag directly.
            FlagSharedPref.getInstance().putLong(MachineTranslateManager.SP_TRANSLATE_TIME, currentTime);
            translateFlag = 2;
            sendTranslateCast();
        }

        @Override
        public void performCancel() {
        }

        @Override
        public void performNeutral() {
        }
    }
}
