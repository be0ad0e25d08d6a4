/*
 * Callback that receives a request code and one combined PackageManager grant result.
 */
package com.huawei.appgallery.foundation.permission;

public interface PermissionCheckResult {
    void onPermissionCheckedResult(int requestCode, int result);
}
