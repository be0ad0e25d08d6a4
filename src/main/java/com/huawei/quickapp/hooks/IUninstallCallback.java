/*
 * Reports a package deletion with a return code: 0 for success, 1 for failure.
 */
package com.huawei.quickapp.hooks;

public interface IUninstallCallback {
    int STATUS_SUCCESS = 0;
    int STATUS_FAIL = 1;

    void onDeleted(int returnCode, String packageName);
}
