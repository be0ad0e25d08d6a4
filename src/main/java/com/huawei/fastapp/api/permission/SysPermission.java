/*
 * Handles the system stage of a permission request for one expanded set of Android permissions. If
 * every permission in the set is already held, the caller's callback gets success along with the
 * short name found by reverse lookup. Otherwise the system request starts, and its result goes to
 * the module's onRequestPermissionsResult instead of to the callback. release() does nothing.
 */
package com.huawei.fastapp.api.permission;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * api call system permission.
 */
public class SysPermission extends PermissionStrategy {

    private static final String TAG = "SysPermission";

    /**
     * Receives the raw system request results in requestDynamicPermissions.
     */
    private QAModule module;

    /**
     * SysPermission
     *
     * @param mQASDKInstance sdkinstance
     * @param qaModule QAModule
     */
    public SysPermission(@NonNull final QASDKInstance mQASDKInstance, QAModule qaModule) {
        super(mQASDKInstance);
        this.module = qaModule;
    }

    /**
     * requestPermissions
     *
     * @param permissions     permissions
     * @param requestCode     requestCode
     * @param permissionCallBack permissionCallBack
     */
    @Override
    public void requestPermissions(String[] permissions, int requestCode,
        @NonNull final PermissionCallBack permissionCallBack) {

        if (!isGranted(permissions)) {
            requestDynamicPermissions(permissions, requestCode, permissionCallBack);
        } else {
            // The key comes from getPermissionKey: {CAMERA} reports "CAMERA", and an array that
            // matches no table entry reports null.
            permissionCallBack.onResult(true, requestCode, getPermissionKey(permissions),
                "system permission ===> success");
        }
    }

    /**
     * determine whether it has system permissions
     *
     * @param permissions permissions
     * @return boolean
     */
    @Override
    public boolean isGranted(String[] permissions) {
        // Every permission must be held; one missing permission makes the whole set not granted,
        // and an empty array counts as granted.
        for (String permission : permissions) {
            if (!PermisssionUtils.hasSystemPermission(sdkInstance.getContext(), permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * release
     */
    @Override
    public void release() {

    }

    /**
     * request System Permission
     *
     * @param permissions     permissions
     * @param requestCode     requestCode
     * @param permissionCallBack permissionCallBack
     */
    @Override
    public void requestDynamicPermissions(final String[] permissions, int requestCode,
        final PermissionCallBack permissionCallBack) {
        SystemDynamicPermission.requestPermissions(sdkInstance, permissions, requestCode,
                new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        // The permissionCallBack argument is not invoked on this path; the module
                        // gets requestCode, permissions and grantResults as passed in.
                        module.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }
}
