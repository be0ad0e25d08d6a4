/*
 * Contract for a permission-result listener that names the request code it handles and receives
 * the matching results.
 */
package com.huawei.appgallery.foundation.permission;

import androidx.annotation.NonNull;

public interface PermissionObserver {
    int getPermissionRequestCode();

    void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults);
}
