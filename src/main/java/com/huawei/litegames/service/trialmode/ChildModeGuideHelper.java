/*
 * Shows a guide dialog that offers to switch the app's service mode and restart it. canShowGuide
 * gates the dialog on login state, the caller's flag, a 48-hour cooldown since the last answer,
 * child mode and the static guideShowing flag. showChildModeGuide sets that flag, and
 * GuideDialogListener clears it on every answer while recording a fresh timestamp. Confirming goes
 * through confirmGuide to persistGuideAccepted, which writes service mode 2, resets the trial
 * state and restarts the main activity.
 */
package com.huawei.litegames.service.trialmode;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.huawei.appmarket.support.widget.dialog.OnDialogButtonListener;
import com.huawei.litegames.service.childmode.ChildModeSwitchManager;
import com.huawei.litegames.service.childmode.SecretDataManager;
import com.huawei.appgallery.agreement.data.api.IAgreementData;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BuyQuantityReporter;
import com.tortetia.litegames.CooldownUtils;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.R;

public class ChildModeGuideHelper {
    /**
     * True from the moment the dialog is shown until the listener handles a button or a cancel; it
     * is a plain static field, so it also resets with the process.
     */
    private static boolean guideShowing;

    private static class GuideDialogListener implements OnDialogButtonListener {
        /**
         * Copied from the caller's openLocalGameAfterConfirm; when true, the ad-game request runs
         * after the dialog is dismissed, whichever button was pressed.
         */
        private boolean openAfterDismiss;

        GuideDialogListener(boolean boolValue) {
            this.openAfterDismiss = boolValue;
        }

        @Override
        public void onButtonClick(Activity activity, DialogInterface dialog, int which) {
            // -1 is DialogInterface.BUTTON_POSITIVE; any other value, including the negative
            // button, takes the cancel branch.
            if (-1 == which) {
                AppLogger2.logInfo("ChildModeGuideHelper", "showChildGuideDialog BUTTON_POSITIVE");
                // Stamping the time on every outcome restarts the 48-hour window that canShowGuide
                // checks.
                SecretDataManager.getInstance().setSystemTimeStamp();
                SecretDataManager.getInstance().setClickOk(true);
                ChildModeGuideHelper.guideShowing = false;
                // The flag is cleared before confirmGuide, which requests the main-activity
                // restart, so the dismiss below runs after that request.
                ChildModeGuideHelper.confirmGuide();
            } else {
                AppLogger2.logInfo("ChildModeGuideHelper", "showChildGuideDialog cancel");
                SecretDataManager.getInstance().setSystemTimeStamp();
                ChildModeGuideHelper.guideShowing = false;
            }
            dialog.dismiss();
            if (this.openAfterDismiss) {
                BuyQuantityReporter.getInstance().requestAdGameIfNeeded(activity);
            }
        }

        @Override
        public void onCancel(Activity activity, DialogInterface dialog) {
            AppLogger2.logInfo("ChildModeGuideHelper", "showChildGuideDialog cancel");
            SecretDataManager.getInstance().setSystemTimeStamp();
            ChildModeGuideHelper.guideShowing = false;
            dialog.dismiss();
        }
    }

    static void confirmGuide() {
        persistGuideAccepted();
    }

    /**
     * Besides the login and cooldown rules, a true argument, active child mode or an already
     * showing guide each make this return false.
     */
    public static boolean canShowGuide(boolean openLocalGameAfterConfirm) {
        long timeStamp = SecretDataManager.getInstance().getSystemTimeStamp();
        boolean isLogin = UserSession.getInstance().isLoginSuccessful();
        // Shown only to logged-out users, at most once every 48 hours
        if (isLogin || openLocalGameAfterConfirm || !CooldownUtils.isHoursElapsed(timeStamp, 48) || ChildModeSwitchManager.isChildModeOn() || guideShowing) {
            return false;
        }
        return true;
    }

    private static void persistGuideAccepted() {
        // Settings are written before restartMainActivity so the restarted activity reads the new
        // mode and trial state.
        SettingDB.getInstance().setApplicationServiceMode(2);
        IAgreementData agreementData = ModuleLoader3.loadModule("AgreementData", IAgreementData.class);
        agreementData.setTrialState(0);
        GlobalUtils.restartMainActivity();
    }

    public static void showChildModeGuide(Activity activity, boolean openLocalGameAfterConfirm) {
        View view = LayoutInflater.from(activity).inflate(R.layout.child_mode_guide_dialog, null);
        int padding = DialogUtil.getDialogPadding(activity);
        view.setPadding(padding, padding, padding, 0);
        TextView textView = (TextView) view.findViewById(R.id.minigame_child_mode_guide_dialog_content);
        String content = activity.getResources().getString(R.string.minigame_child_mode_guide_dialog_content);
        // Once the app is in service mode 2, as persistGuideAccepted writes it, the dialog shows
        // the normal-mode text instead of the child-mode text.
        if (SettingDB.getInstance().getApplicationServiceMode() == 2) {
            content = activity.getResources().getString(R.string.minigame_normal_mode_guide_dialog_content);
        }
        textView.setText(content);
        BaseAlertDialogEx dlg = BaseAlertDialogEx.createInstance(activity, BaseAlertDialogEx.class, null, null);
        dlg.setCenterView(view);
        dlg.setButtonMode(-3, 8);
        dlg.setButtonText(-1, activity.getResources().getString(R.string.minigame_confirm));
        dlg.setButtonText(-2, activity.getResources().getString(R.string.exit_cancel));
        dlg.setDialogListener(new GuideDialogListener(openLocalGameAfterConfirm));
        dlg.setCancelable(false);
        dlg.showInActivity(activity);
        // Set only after showInActivity returns; until a listener callback clears it, canShowGuide
        // returns false.
        guideShowing = true;
    }
}
