/*
 * Receives the outcome of installs started by DownloadTaskHandler and keeps InstallRecordManager
 * in step with them. It logs the package name, and on failure also the error code.
 */
package com.huawei.appmarket.service.thirdupdate;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appmarket.service.thirdappdl.ThirdAppTaskListener;
import com.huawei.gamebox.InstallRecordManager;
import com.tortetia.litegames.Logger4;

/**
 * Clears the install record added in DownloadTaskHandler. Only onInstallFailed and
 * onInstallSuccess remove it; the other callbacks do nothing.
 */
public class InstallCallback implements ThirdAppTaskListener {
    private static final String TAG = "HmsOrPayInstallCallback";

    @Override
    public void onTaskStatusChanged(ManagerTask task) {
    }

    @Override
    public void onInstallFailed(String pkgName, int errorCode) {
        // The record is removed on failure as well as on success, so neither outcome leaves it in
        // place.
        InstallRecordManager.getInstance().removeRecord(pkgName);
        Logger4.info(TAG, "onInstallFailed pkgName: " + pkgName +
                ", installFailedCode: " + errorCode);
    }

    @Override
    public void onInstallStart(String pkgName) {
    }

    @Override
    public void onInstallSuccess(String pkgName) {
        InstallRecordManager.getInstance().removeRecord(pkgName);
        Logger4.info(TAG, "onInstallSuccessed pkgName: " + pkgName);
    }
}
