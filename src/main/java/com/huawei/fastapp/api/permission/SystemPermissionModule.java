/*
 * Handles system permission requests for a quick-app instance. If every requested permission is
 * already granted, success is reported synchronously through the supplied callback. Otherwise the
 * system is asked, and its answer goes to the QAModule's onRequestPermissionsResult instead of to
 * that callback.
 */
package com.huawei.fastapp.api.permission;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAModule;

public class SystemPermissionModule extends AbstractPermission {

    private QAModule qaModule;

    public SystemPermissionModule(@NonNull QASDKInstance qaSDKInstance, QAModule qaModule) {
        super(qaSDKInstance);
        this.qaModule = qaModule;
    }

    @Override
    public void requestPermissions(String[] permission, int requestCode,
                                  @NonNull PermissionCallback permissionCallBack) {
        // A single ungranted permission causes the whole array to be requested again, including
        // the entries already granted.
        if (!isAllPermissionGranted(permission)) {
            requestSystemPermissions(permission, requestCode);
        } else {
            permissionCallBack.onPermissionResult(true, requestCode, findPermissionKey(permission),
                    "system permission" + " ===> success");
        }
    }

    @Override
    public void release() {
        // do nothing
    }

    /**
     * Stops at the first ungranted entry and returns true for an empty array.
     */
    public boolean isAllPermissionGranted(String[] permission) {
        for (String onePermission : permission) {
            if (!PermissionUtils.isPermissionGranted(instance.getContext(), onePermission)) {
                return false;
            }
        }
        return true;
    }

    public void requestSystemPermissions(final String[] permission, int requestCode) {
        SystemDynamicPermission.requestPermissions(instance, permission, requestCode,
                new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        // Passes the system's arrays through unchanged. Any interpretation of
                        // grantResults happens in the module.
                        qaModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }

}
