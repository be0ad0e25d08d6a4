/*
 * Callbacks for a third-party app's install lifecycle: installed, removed, an install error with a
 * result code, and a failed manager task.
 */
package com.huawei.appmarket.service.thirdappdl;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

/**
 * 安装结果回调
 */
public interface ThirdAppInstallListener {

    void onInstalled(String packageName);

    void onRemoved(String packageName);

    void onInstallError(String packageName, int resultCode);

    void onTaskError(ManagerTask task);
}
