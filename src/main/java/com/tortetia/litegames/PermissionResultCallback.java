package com.tortetia.litegames;

/**
 * Receives the outcome of a permission request.
 */
public interface PermissionResultCallback {
    void onResult(PermissionResult2 permissionResult);
}
