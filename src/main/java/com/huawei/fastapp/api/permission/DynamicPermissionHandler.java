/*
 * Requests permissions in two stages: a per-app dynamic grant tracked by DynamicPermission, then
 * the Android runtime grant done by a handler built for each key. requestPermission checks every
 * key first; if any lacks the dynamic grant, all keys go through requestDynamicPermissions, whose
 * callback starts the system stage only after the user agrees. Keys are short names like CAMERA
 * that getPermissions expands. The DynamicPermission object is created lazily by whichever check
 * or request runs first.
 */
package com.huawei.fastapp.api.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * DynamicPermissionHandler
 */
public class DynamicPermissionHandler extends BasePermission {
    private DynamicPermission dynamicPermission;

    private QAModule module;

    /**
     * Replaced for each key processed, so it refers to the handler of the most recent key only.
     */
    private BasePermission currentPermission;

    public DynamicPermissionHandler(@NonNull QASDKInstance mQASDKInstance, QAModule qaModule) {
        super(mQASDKInstance);
        this.module = qaModule;
    }

    /**
     * For a FastSDKInstance, dynamic requests are allowed only while the current process is in the
     * foreground; any other instance type is always allowed.
     */
    private boolean isDynamicSupported() {
        if (instance instanceof FastSDKInstance) {
            Context context = instance.getContext();
            String processName = ProcessUtils.getCurrentProcessName(context);
            return ProcessUtils.isProcessRunningForeground(context, processName);
        }

        return true;
    }


    /**
     * Location gets the handler that also checks the device location switch; every other key gets
     * the plain system handler. A null key throws NullPointerException.
     */
    private BasePermission createPermissionHandler(String permissionKey) {
        if (permissionKey.equals("ACCESS_FINE_LOCATION")) {
            return new SystemLocationPermission(instance, module);
        } else {
            return new SystemPermissionModule(instance, module);
        }
    }


    @Override
    public void requestPermission(String[] permissions, int requestCode, @NonNull PermissionCallback permissionCallBack) {

        // If even one key lacks the dynamic grant, all keys, already granted ones included, go
        // through the dynamic flow again.
        if (!hasAllPermissions(permissions)) {
            requestDynamicPermissions(permissions, requestCode, permissionCallBack);
        } else {
            for (String permissionKey : permissions) {
                currentPermission = createPermissionHandler(permissionKey);

                String[] systemPermission = getPermissions(permissionKey);
                if (systemPermission != null && systemPermission.length > 0) {
                    currentPermission.requestPermission(getPermissions(permissionKey), requestCode, permissionCallBack);
                } else {
                    permissionCallBack.onPermissionResult(true, requestCode, permissionKey, "dypermission ===> can not find system permission!");
                }
            }
        }
    }

    @Override
    public void release() {
        // Dynamic state is torn down first, then the last system handler, then the static guide
        // dismissal, which runs even if nothing was requested.
        if (dynamicPermission != null) {
            dynamicPermission.onActivityDestroy2();
        }

        if (currentPermission != null) {
            currentPermission.release();
        }

        SystemDynamicPermission.dismissGuides();
    }

    /**
     * Stops at the first key that fails; an empty array yields true. A FastSDKInstance scopes the
     * check by its package name, while other instance types pass null.
     */
    public boolean hasAllPermissions(String[] permissions) {
        String[] tmpPermissions = permissions;

        if (dynamicPermission == null) {
            dynamicPermission = new DynamicPermission(instance.getContext());
        }

        String moduleName = null;
        if (instance instanceof FastSDKInstance) {
            moduleName = ((FastSDKInstance) instance).getPackageInfo().getPackageName();
        }

        for (String permission : tmpPermissions) {
            if (!dynamicPermission.checkDynamicPermission2(moduleName, permission)) {
                return false;
            }
        }

        return true;
    }

    public void requestDynamicPermissions(final String[] permissions, final int requestCode, final PermissionCallback permissionCallback) {
        String[] tmpPermissions = permissions;

        if (dynamicPermission == null) {
            dynamicPermission = new DynamicPermission(instance.getContext());
        }

        for (final String permissionName : tmpPermissions) {

            // Checked before each key; when it fails, the refusal is reported for that key only
            // and the remaining keys are neither requested nor reported.
            if (!isDynamicSupported()) {
                permissionCallback.onPermissionResult(false, requestCode, permissionName, "dypermission ===> can not request dypermission");
                return;
            }

            // The callback runs once the user answers, with permissionName and requestCode
            // captured per iteration so each answer is reported under its own key.
            dynamicPermission.requestPermission(instance, new DynamicPermissionCallback() {
                @Override
                public void onRequestDynamicPermissionResult(boolean isAgree) {

                    if (!isAgree) {
                        if (permissionCallback != null) {
                            permissionCallback.onPermissionResult(isAgree, requestCode, permissionName, "dypermission ===> refused");
                        }
                        return;
                    }

                    // On agreement the key is expanded and handed to a new system handler, which
                    // becomes currentPermission for release.
                    String[] systemPermission = getPermissions(permissionName);

                    currentPermission = createPermissionHandler(permissionName);

                    if (systemPermission != null && systemPermission.length > 0) {
                        currentPermission.requestPermission(systemPermission, requestCode, permissionCallback);
                    } else {
                        // After dynamic consent, a key with no mapped Android permissions is
                        // reported as granted.
                        permissionCallback.onPermissionResult(true, requestCode, permissionName, "dypermission ===> can not find system permission!");
                    }
                }
            }, permissionName);
        }
    }
}
