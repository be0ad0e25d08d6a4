package com.huawei.fastapp.api.permission;

/**
 * This class is the listener class for the permission state changed.
 */
public interface PermissionStateListener {
    /**
     * Permission state changed listener.
     * @param permitted whether the permission is granted or not
     */
    void onResult(boolean permitted);
}
