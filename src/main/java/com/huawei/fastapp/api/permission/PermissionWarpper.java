/*
 * Drives a two-stage permission request for the short names defined in PermissionStrategy. First
 * the framework-level grant is checked through DynamicPermission, keyed by the quick app's package
 * name. If any name is not granted there, each name is requested at that level, and only after
 * approval is its system permission requested through a strategy created for that name. If all
 * names are already granted, control goes straight to the system stage. Outcomes reach the caller
 * through PermissionCallBack, and release() tears down the DynamicPermission, the last strategy
 * and any guide dialogs.
 */
package com.huawei.fastapp.api.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * encapsulate all the way permission request.
 */
public class PermissionWarpper extends PermissionStrategy {
    /**
     * Passed to each created strategy; SysPermission forwards the system request results to it.
     */
    private QAModule module;
    /**
     * Created lazily by isGranted or requestDynamicPermissions with the instance's context, then
     * reused.
     */
    private DynamicPermission dynamicPermission;
    /**
     * Holds only the most recently created strategy, and that is the one release() releases.
     */
    private PermissionStrategy strategy;

    /**
     * PermissionWarpper
     *
     * @param mQASDKInstance sdkinstance
     * @param qaModule QAModule
     */
    public PermissionWarpper(@NonNull final QASDKInstance mQASDKInstance, QAModule qaModule) {
        super(mQASDKInstance);
        this.module = qaModule;
    }

    /**
     * determine whether it can request Dynamic permissions
     * @return boolean
     */
    private boolean canRequestDynamicPermission() {
        // For a FastSDKInstance, dynamic requests are allowed only while the current process runs
        // in the foreground; every other instance type is always allowed.
        if (sdkInstance instanceof FastSDKInstance) {
            Context context = sdkInstance.getContext();
            return ProcessUtils.isProcessRunningForeground(context, ProcessUtils.getCurrentProcessName(context));
        }
        return true;
    }

    /**
     * factory method
     *
     * @param permission permission
     * @return PermissionStrategy
     */
    private PermissionStrategy createStrategy(String permission) {
        // Location gets its own strategy class; every other short name, including an unknown one,
        // uses SysPermission.
        if (permission.equals("ACCESS_FINE_LOCATION")) {
            return new LocationSysPermission(sdkInstance, module);
        }
        return new SysPermission(sdkInstance, module);
    }

    /**
     * requestPermissions
     *
     * @param permissions permissions
     * @param requestCode requestCode
     * @param permissionCallBack permissionCallBack
     */
    @Override
    public void requestPermissions(String[] permissions, int requestCode,
        @NonNull final PermissionCallBack permissionCallBack) {
        // If even one name is not granted at the framework level, the whole array goes through the
        // dynamic stage, including names that are already granted.
        if (!isGranted(permissions)) {
            requestDynamicPermissions(permissions, requestCode, permissionCallBack);
        } else {
            for (String permission : permissions) {
                strategy = createStrategy(permission);
                String[] systemPermission = getSystemPermissions(permission);
                // A name missing from the system table is reported here with success true and the
                // not-found message.
                if (systemPermission != null && systemPermission.length > 0) {
                    strategy.requestPermissions(getSystemPermissions(permission), requestCode,
                        permissionCallBack);
                } else {
                    permissionCallBack.onResult(true, requestCode, permission,
                        "dypermission ===> can not find system permission!");
                }
            }
        }
    }

    /**
     * determine whether it has the permission
     *
     * @param permissions permissions
     * @return boolean
     */
    @Override
    public boolean isGranted(String[] permissions) {
        if (dynamicPermission == null) {
            dynamicPermission = new DynamicPermission(sdkInstance.getContext());
        }
        String pkgName = null;
        // For any other instance type the package name stays null and is passed to the check as
        // is.
        if (sdkInstance instanceof FastSDKInstance) {
            final FastSDKInstance rpkSDK = (FastSDKInstance) sdkInstance;
            pkgName = rpkSDK.getPackageInfo().getPackageName();
        }
        // Stops at the first name that is not granted; an empty array counts as granted.
        for (String permission : permissions) {
            if (!dynamicPermission.checkDynamicPermission(pkgName, permission)) {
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
        if (dynamicPermission != null) {
            dynamicPermission.onActivityDestroy2();
        }
        if (strategy != null) {
            strategy.release();
        }

        // Guide dialogs are dismissed through a static call, whether or not this wrapper opened
        // any.
        SystemDynamicPermission.dismissGuideDialogs();
    }

    /**
     * requestDynamicPermissions
     *
     * @param permissions permissions
     * @param requestCode requestCode
     * @param permissionCallBack permissionCallBack
     */
    @Override
    public void requestDynamicPermissions(final String[] permissions, final int requestCode,
        final PermissionCallBack permissionCallBack) {
        if (dynamicPermission == null) {
            dynamicPermission = new DynamicPermission(sdkInstance.getContext());
        }
        IdynamicPerCallBack idynamicPerCallBack;
        for (final String permission : permissions) {
            // The foreground check runs again for each name; on the first failure that name is
            // reported and the method returns, so the later names get no callback at all.
            if (!canRequestDynamicPermission()) {
                permissionCallBack.onResult(false, requestCode, permission,
                        "dypermission ===> can not request dypermission");
                return;
            }

            idynamicPerCallBack = new IdynamicPerCallBack() {
                @Override
                public void onRequestDynamicPermissionResult(boolean isAgree) {
                    // Each callback captures its own name, so an approval leads to the system
                    // request for that name only; the strategy field is replaced on each approval.
                    if (isAgree) {
                        String[] systemPermission = getSystemPermissions(permission);
                        strategy = createStrategy(permission);
                        if (systemPermission != null && systemPermission.length > 0) {
                            strategy.requestPermissions(systemPermission, requestCode, permissionCallBack);
                        } else {
                            // On this path a name with no system mapping is reported with success
                            // false.
                            permissionCallBack.onResult(false, requestCode, permission,
                                    "dypermission ===> can not find system permission!");
                        }
                    } else {
                        if (permissionCallBack != null) {
                            permissionCallBack.onResult(false, requestCode, permission,
                                    "dypermission ===> refused");
                        }
                    }
                }
            };
            dynamicPermission.requestDynamicPermission(sdkInstance, idynamicPerCallBack, permission);
        }
    }

}
