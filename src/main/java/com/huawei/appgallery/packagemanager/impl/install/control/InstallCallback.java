/*
 * Single-method callback that receives a package name and an install return code.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

public interface InstallCallback {
    void onResult(String pkgName, int returnCode);
}
