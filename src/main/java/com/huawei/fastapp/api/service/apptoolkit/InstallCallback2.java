/*
 * Callback through which a ToolKitInstaller reports an outcome; DevToolKitModule treats 0 as
 * success.
 */
package com.huawei.fastapp.api.service.apptoolkit;

/**
 * install result callback
 */
public interface InstallCallback2 {
    void onResult(int result, String msg);
}
