/*
 * Answers a package manager's delete questions for a ManagerTask. canDelete and canDeleteOnError
 * return true in every case. onDeleteFailed picks its answer from the task mode and the error
 * code, and records the package's time when it sees storage-type codes.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.callback.IDeleteApkPolicy;
import com.huawei.appmarket.service.installfail.InstallFailManager;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;

public class ApkDeletePolicy implements IDeleteApkPolicy {

    @Override
    public boolean canDelete(@NonNull ManagerTask task) {
        return true;
    }

    @Override
    public boolean canDeleteOnError(@NonNull ManagerTask task, int errCode) {
        return true;
    }

    @Override
    public boolean onDeleteFailed(int errCode, @NonNull ManagerTask task) {
        // Mode 2 returns true before any error code is looked at.
        if (task.mode == 2) {
            return true;
        }

        // For these four codes, and the four on the next check, the method returns false without
        // recording anything.
        boolean isBundleFileBroken = errCode == -4 || errCode == -1000001 || errCode == -115 || errCode == -10010;
        if (isBundleFileBroken) {
            return false;
        }

        boolean isPatchFileBroken = errCode == -10009 || errCode == -10013 || errCode == -10012 || errCode == -10011;
        if (isPatchFileBroken) {
            return false;
        }

        // For storage codes, and for -22 only while skip-verify is enabled, the package's time is
        // recorded before the method returns false.
        if (InstallFailManager.getInstance().isStorageErrorCode(errCode) ||
                (PreDownloadTaskConfig.getInstance().isSkipVerifyEnabled() && -22 == errCode)) {
            InstallRetryTaskManager.getInstance().recordTaskTime(task.packageName);
            return false;
        }

        // Any code not matched above ends here.
        return true;
    }
}
