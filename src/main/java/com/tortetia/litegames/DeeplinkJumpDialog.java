/*
 * Asks the user to confirm leaving the current app for the app a deep link targets. The
 * constructor builds the message from both apps' labels and puts a checkbox view in the dialog. It
 * also wires the confirm and cancel actions, and show displays the result. Confirming with the box
 * ticked adds the target package to a stored whitelist, while cancelling sends an analytics event.
 * After either, the caller's listener is told.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.huawei.appmarket.wisedist.R;

import java.util.HashSet;
import java.util.Set;

public class DeeplinkJumpDialog {
    private BaseAlertDialogEx dialog;
    private DeeplinkJumpListener listener;
    private View dialogView;

    public DeeplinkJumpDialog(Context context, String deeplinkAppPkg, String deeplinkUriString, DeeplinkJumpListener listener) {
        String message = buildMessage(context, deeplinkAppPkg);
        // If either app label cannot be resolved, construction stops here. The dialog stays null,
        // so show does nothing and no listener is kept.
        if (message == null) {
            return;
        }
        dialog = BaseAlertDialogEx.create2(null, message);
        dialogView = LayoutInflater.from(context).inflate(R.layout.wisedist_deeplink_alert_dialog_checkbox, null);
        // The hosting Activity is looked up from the inflated view's context; without one, the
        // layout keeps its own padding.
        Activity activity = ActivityUtil.findActivity(dialogView.getContext());
        if (activity != null) {
            int padding = DialogUtil.getDialogPadding(activity);
            dialogView.setPadding(padding, 0, padding, 0);
        }
        dialog.setCenterView(dialogView);
        dialog.setButtonText(-2, context.getString(R.string.wisedist_deeplink_dialog_cancel));
        dialog.setButtonText(-1, context.getString(R.string.wisedist_deeplink_dialog_confirm));
        this.listener = listener;
        setupDialogCallbacks(context, deeplinkAppPkg, deeplinkUriString);
    }

    /**
     * Returns the package's visible label, or null when the package cannot be found (this case is
     * logged) or has no label.
     */
    private String getAppName(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = PackageInfoUtil.getApplicationInfo(pkgName, pm, 128);
        String appName = null;
        if (ai != null) {
            CharSequence label = pm.getApplicationLabel(ai);
            if (label != null) {
                appName = label.toString();
            }
        } else {
            AppLogger2.logError("DeeplinkJumpDialog", "NameNotFoundException: " + pkgName);
        }
        return appName;
    }

    private String buildMessage(Context context, String pkgName) {
        // Both labels must resolve for a message; a null context gives a null current name and so
        // no message.
        String currentAppName = getCurrentAppName(context);
        String deeplinkAppName = getAppName(context, pkgName);
        if (currentAppName == null || deeplinkAppName == null) {
            return null;
        }
        return context.getString(R.string.wisedist_deeplink_dialog_tip, currentAppName, deeplinkAppName);
    }

    private String getCurrentAppName(Context context) {
        if (context == null) {
            return null;
        }
        return getAppName(context, context.getPackageName());
    }

    /**
     * Reports false when no view was inflated or the checkbox is missing, so the whitelist changes
     * only on an explicit tick.
     */
    private boolean isCheckBoxChecked() {
        if (this.dialogView == null) {
            return false;
        }
        CheckBox checkBox = (CheckBox) this.dialogView.findViewById(R.id.wisedist_deeplink_checkbox);
        if (checkBox != null) {
            return checkBox.isChecked();
        }
        return false;
    }

    private void setupDialogCallbacks(final Context context, final String deeplinkAppPkg, final String deeplinkUriString) {
        if (this.dialog != null) {
            this.dialog.setActionListener(new DialogActionListener() {

                @Override
                public void onNeutral() {
                }

                @Override
                public void onConfirm() {
                    // Both actions first call showConfirmDialog with the same tag the dialog is
                    // shown under, before doing anything else.
                    DeepLinkHandler.showConfirmDialog(context, "deeplinkDialog");
                    if (DeeplinkJumpDialog.this.isCheckBoxChecked()) {
                        Set<String> whitelist = SettingDB.getInstance().getDeeplinkJumpWhitelist();
                        // A missing stored set is replaced by a new one. Adding a package that is
                        // already present leaves the set as it was. The whole set is then written
                        // back.
                        if (whitelist == null) {
                            whitelist = new HashSet();
                        }
                        whitelist.add(deeplinkAppPkg);
                        SettingDB.getInstance().setDeeplinkJumpWhitelist(whitelist);
                    }
                    if (DeeplinkJumpDialog.this.listener != null) {
                        DeeplinkJumpDialog.this.listener.onConfirm();
                    }
                }

                @Override
                public void onCancel() {
                    DeepLinkHandler.showConfirmDialog(context, "deeplinkDialog");
                    // Only cancellation is reported. It sends the extracted URI, the raw URI
                    // string, the target package and the service type of the hosting Activity.
                    AnalyticsUtils.onEventWithMap("", DeepLinkReportParams.build(DeepLinkHandler.extractUri(deeplinkUriString), deeplinkUriString, deeplinkAppPkg, AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context))));
                    if (DeeplinkJumpDialog.this.listener != null) {
                        DeeplinkJumpDialog.this.listener.onCancel();
                    }
                }
            });
        }
    }

    public void show(Context context) {
        // The isAdded check keeps the same dialog from being shown twice; nothing happens if
        // construction stopped early.
        if (this.dialog != null && !this.dialog.isAdded()) {
            this.dialog.showWithTag(context, "deeplinkDialog");
        }
    }

    /**
     * Caller hooks, invoked only after the dialog's own work for that button is done.
     */
    public interface DeeplinkJumpListener {
        void onConfirm();

        void onCancel();
    }


}
