package com.huawei.appmarket.service.thirdupdate;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appmarket.service.thirdappdl.ThirdAppTaskListener;
import com.huawei.gamebox.InstallRecordManager;
import com.tortetia.litegames.Logger4;

/**
 * Clears the install record added in DownloadTaskHandler. Only onPackageProgress and
 * onPackageFailed remove it; the other callbacks do nothing.
 */
public class InstallCallback implements ThirdAppTaskListener {
    private static final String TAG = "HmsOrPayInstallCallback";

    @Override
    public void onTaskChanged(ManagerTask task) {
    }

    @Override
    public void onPackageProgress(String pkgName, int progress) {
        InstallRecordManager.getInstance().removeRecord(pkgName);
        Logger4.info(TAG, "onInstallFailed pkgName: " + pkgName +
                ", installFailedCode: " + progress);
    }

    @Override
    public void onPackageFinished(String pkgName) {
    }

    @Override
    public void onPackageFailed(String pkgName) {
        InstallRecordManager.getInstance().removeRecord(pkgName);
        Logger4.info(TAG, "onInstallSuccessed pkgName: " + pkgName);
    }
}
