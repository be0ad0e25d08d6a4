package com.huawei.appmarket.service.appupdate;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.packagemanager.api.bean.TaskPriority;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.wisedist.R;
import com.tortetia.litegames.ApkManager;

/**
 * Asks the user before a download or install that may not install cleanly: an update signed
 * differently from the installed app, or an app made for an older Android version. The download or
 * install goes on only when the user confirms.
 */
public final class UnSameSignatureUtils {
    private static final String TAG = "UnSameSignatureUtils";

    /**
     * Told when the user chose to download anyway.
     */
    public interface DownloadContineCallback {
        void continueDownload();
    }

    private UnSameSignatureUtils() {
    }

    /**
     * Asks before downloading an app made for an older Android version.
     *
     * @param isUpdate whether the download updates an installed app (names the confirm button)
     */
    public static void showDownloadConfirmDialog(Context context, boolean isUpdate,
            DownloadContineCallback callback) {
        showConfirmDialog(context, context.getString(R.string.appupdate_low_target_sdk_content),
                context.getString(isUpdate ? R.string.update : R.string.download_dialog_positive), callback);
    }

    /**
     * Asks before downloading an update of packageName whose signature differs from the installed
     * app's.
     */
    public static void isUnSameSignatureAppCanUpdate(Context context, String packageName, String appName,
            DownloadContineCallback callback) {
        HiAppLog.i(TAG, "update signed differently: " + packageName);
        showConfirmDialog(context, context.getString(R.string.appupdate_unsame_signature_content, appName),
                context.getString(R.string.update), callback);
    }

    /**
     * Asks before installing the downloaded update of packageName whose signature differs from the
     * installed app's; installs it when the user confirms.
     */
    public static void isUnSameSignatureAppCanInstall(Context context, String packageName, String appName,
            String icon, String appId) {
        HiAppLog.i(TAG, "install signed differently: " + packageName);
        showConfirmDialog(context, context.getString(R.string.appupdate_unsame_signature_install_content, appName),
                context.getString(R.string.install), installCallback(packageName, appName, icon, appId));
    }

    /**
     * Asks before installing the downloaded apk of an app made for an older Android version;
     * installs it when the user confirms.
     *
     * @param isUpdate whether the install updates an installed app (names the confirm button)
     */
    public static void showInstallConformDialog(Context context, String packageName, String appName, String icon,
            String appId, boolean isUpdate) {
        showConfirmDialog(context, context.getString(R.string.appupdate_low_target_sdk_install_content),
                context.getString(isUpdate ? R.string.update : R.string.install),
                installCallback(packageName, appName, icon, appId));
    }

    private static DownloadContineCallback installCallback(final String packageName, final String appName,
            final String icon, final String appId) {
        return new DownloadContineCallback() {
            @Override
            public void continueDownload() {
                ApkManager.installApp(packageName, appName, icon, appId, 0, TaskPriority.NORMAL);
            }
        };
    }

    private static void showConfirmDialog(Context context, String content, String confirmText,
            final DownloadContineCallback callback) {
        BaseAlertDialogEx dialog = BaseAlertDialogEx.createInstance(context, BaseAlertDialogEx.class, null, content);
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, confirmText);
        dialog.setOnclickListener(new BaseAlertDialogClickListener() {
            @Override
            public void performCancel() {
                HiAppLog.i(TAG, "download not confirmed");
            }

            @Override
            public void performConfirm() {
                if (callback != null) {
                    callback.continueDownload();
                }
            }

            @Override
            public void performNeutral() {
            }
        });
        dialog.showInActivity(context);
    }
}
