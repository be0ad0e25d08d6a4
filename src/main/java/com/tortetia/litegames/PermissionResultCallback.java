package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * Receives the outcome of a permission request. PermissionRequestManager hands each result only to
 * the callbacks whose request code matches.
 */
public interface PermissionResultCallback {
    int getRequestCode();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
