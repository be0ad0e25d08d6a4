/*
 * Host hook told of an rpk platform check result for an Activity, with request and cancel codes.
 */
package com.huawei.quickapp.hooks;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface IPlatformVersionHook {
    int VERSION_CHECK_REQUEST_CODE = 1024;
    int VERSION_CHECK_RESULT_CODE_CANCEL = 1;

    void rpkPlatformChecked(@NotNull Activity activity, @NotNull RpkCheckResult rpkCheckResult);
}
