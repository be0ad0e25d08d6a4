package com.huawei.fastapp.api.permission;

/**
 * Callback for the result of a dynamic permission request.
 */
public interface DynamicPermissionCallback {
    /**
     * Permission request result
     *
     * @param granted whether the permission is granted or not
     */
    void onRequestDynamicPermissionResult(boolean granted);
}
