/*
 * Checks whether a set of Android permissions is already granted and, if any is missing, asks the
 * system for them, with the system's answer routed to the QAModule given at construction. When all
 * are granted, the caller's callback is answered at once with success. Grant status for each
 * permission comes from PermissionSettings.isPermissionGranted.
 */
package com.huawei.fastapp.api.permission;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAModule;

public class PermissionRequester extends AbstractPermission {
    private QAModule module;

    public PermissionRequester(@NonNull QASDKInstance instance, QAModule module) {
        super(instance);
        this.module = module;
    }

    @Override
    public void release() {

    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, @NonNull PermissionCallback callback) {
        // The system is only asked when at least one permission is missing.
        if (!isAllGranted(permissions)) {
            requestPermissions2(permissions, requestCode, callback);
        } else {
            callback.onPermissionResult(true, requestCode, findPermissionKey(permissions), "system permission ===> success");
        }
    }

    /**
     * Stops at the first permission that is not granted; an empty array yields true.
     */
    public boolean isAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!PermissionSettings.isPermissionGranted(instance.getContext(), permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions2(String[] permissions,
                                    int requestCode,
                                    PermissionCallback callback) {
        SystemDynamicPermission.requestPermissions(instance, permissions,
                requestCode, new SystemDynamicPermission.PermissionCallback() {
                    @Override
                    public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                        // The request code, permissions and grant results from the system are
                        // passed on to the module unchanged.
                        module.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
    }
}
