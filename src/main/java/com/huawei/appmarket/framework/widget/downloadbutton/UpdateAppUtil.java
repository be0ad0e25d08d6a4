/*
 * Starts an app update for a card unless a download task for its package already exists, in which
 * case it only logs and never calls the callback. Depending on the package's upgrade info, the
 * callback runs at once with false. Otherwise it runs with true only after the user continues
 * through a signature or download confirmation dialog.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.UpdateButtonType;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.appupdate.UnSameSignatureUtils;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.tortetia.litegames.AppUpgradeUtil;

class UpdateAppUtil {
    private static final String TAG = "UpdateAppUtil";

    /**
     * confirmed is true only when the download follows one of the confirmation dialogs.
     */
    public interface UpdateConfirmCallback {
        void startDownload(boolean confirmed);
    }

    UpdateAppUtil() {
    }

    protected static void updateApp(@NonNull Context context, @NonNull BaseDistCardBean cardBean, @NonNull ButtonState status, boolean update, @NonNull final UpdateConfirmCallback callback) {
        SessionDownloadTask appTask = DownloadTaskManager.getInstance().getTask(cardBean.getPackage_());
        if (appTask == null) {
            ApkUpgradeInfo info = AppUpgradeUtil.getUpgradeInfo(cardBean.getPackage_());
            // getSameS_ equal to 1 takes priority over getTargetSdkS_, and a null info takes the
            // immediate-download path.
            if (info == null || 1 != info.getSameS_()) {
                if (info == null || 1 != info.getTargetSdkS_()) {
                    // The download starts before the auto-install prompt, which is shown only for
                    // updates of apps that are not paid.
                    callback.startDownload(false);
                    if (update && !cardBean.isPayApp()) {
                        HMFUtils.createService(IUpdateController.class).showOpenAutoInstallDialog(context, UpdateButtonType.TYPE_UPDATE_BUTTON, status);
                        return;
                    }
                    return;
                }
                UnSameSignatureUtils.showDownloadConfirmDialog(context, true, new UnSameSignatureUtils.DownloadContineCallback() {
                    public void continueDownload() {
                        // Reached only through the dialog's continue callback, so the download
                        // waits on the user's choice.
                        callback.startDownload(true);
                    }
                });
                return;
            }
            UnSameSignatureUtils.isUnSameSignatureAppCanUpdate(context, cardBean.getPackage_(), cardBean.getName_(), new UnSameSignatureUtils.DownloadContineCallback() {
                public void continueDownload() {
                    callback.startDownload(true);
                }
            });
            return;
        }
        HiAppLog.e(TAG, "appTask is already exsit, packageName = " + appTask.getPackageName());
    }
}
