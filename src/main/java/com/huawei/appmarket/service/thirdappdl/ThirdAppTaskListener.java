/*
 * Listener for package manager task status changes and for install start, success and failure,
 * keyed by package name, with an error code on failure.
 */
package com.huawei.appmarket.service.thirdappdl;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

public interface ThirdAppTaskListener {
    void onTaskStatusChanged(ManagerTask task);

    void onInstallSuccess(String packageName);

    void onInstallFailed(String packageName, int errorCode);

    void onInstallStart(String packageName);
}
