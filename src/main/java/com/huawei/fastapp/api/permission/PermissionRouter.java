/*
 * Sends a permission request through two checks. First, each key needs the app-level dynamic
 * permission, which DynamicPermission checks or requests using the platform app id. Then each
 * key's system permissions, found through getSystemPermissions, are requested by a per-key
 * delegate: LocationPermission for ACCESS_FINE_LOCATION and SystemPermissionModule for any other
 * key. The DynamicPermission object is created on first use and kept. The delegate field holds the
 * most recently created delegate, and release tears down both.
 */
package com.huawei.fastapp.api.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * Permission module
 *
 */
public class PermissionRouter extends AbstractPermission {
    private AbstractPermission delegate;

    private DynamicPermission dynamicPermission;

    private QAModule module;

    public PermissionRouter(@NonNull QASDKInstance instance, QAModule module) {
        super(instance);
        this.module = module;
    }

    /**
     * Only FastSDKInstance hosts are checked against the foreground process; every other instance
     * type may always request.
     */
    private boolean isDynamicPermissionEnabled() {
        // Only a foreground process may request dynamic permissions
        if (instance instanceof FastSDKInstance) {
            Context context = instance.getContext();
            return ProcessUtils.isProcessRunningForeground(context, ProcessUtils.getCurrentProcessName(context));
        }
        return true;
    }

    private AbstractPermission createDelegate(String permission) {
        if (permission.equals("ACCESS_FINE_LOCATION")) {
            return new LocationPermission(instance, module);
        } else {
            return new SystemPermissionModule(instance, module);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, @NonNull PermissionCallback callback) {
        // If any key lacks the dynamic grant, the whole array takes the dynamic-request path,
        // including keys that are already granted.
        if (!checkDynamicPermissionGranted(permissions)) {
            requestDynamicPermissions(permissions, requestCode, callback);
        } else {
            for (String permission : permissions) {
                // Each key gets a new delegate, so after the loop the field holds only the last
                // one, and that is the one release reaches.
                delegate = createDelegate(permission);
                String[] sysPerArray = getSystemPermissions(permission);
                // A key with no system mapping, such as "ACTIVITY_RECOGNITION", is reported here
                // with succeed set to true and no system request is made.
                if (sysPerArray == null || sysPerArray.length <= 0) {
                    callback.onPermissionResult(true, requestCode, permission,
                        "dypermission ===> can not find system permission!");
                } else {
                    delegate.requestPermissions(getSystemPermissions(permission), requestCode, callback);
                }
            }
        }
    }

    @Override
    public void release() {
        // The dynamic permission object is told the Activity is gone before the delegate and the
        // shared guide dialogs are released.
        if (dynamicPermission != null) {
            dynamicPermission.onActivityDestroy2();
        }
        if (delegate != null) {
            delegate.release();
        }
        SystemDynamicPermission.dismissGuideDialogs();
    }

    /**
     * Stops at the first key not granted and returns false. An empty array gives true. The app id
     * stays null for instances that are not FastSDKInstance.
     */
    public boolean checkDynamicPermissionGranted(String[] permissions) {
        if (dynamicPermission == null) {
            dynamicPermission = new DynamicPermission(instance.getContext());
        }
        String appId = null;
        if (instance instanceof FastSDKInstance) {
            appId = ((FastSDKInstance) instance).getPlatformConfig().getAppId();
        }
        for (String permission : permissions) {
            if (!dynamicPermission.checkDynamicPermission(appId, permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestDynamicPermissions(String[] permissions, int requestCode, PermissionCallback callback) {
        if (dynamicPermission == null) {
            dynamicPermission = new DynamicPermission(instance.getContext());
        }
        for (String permission : permissions) {
            // The foreground check runs before each key. A failure reports the current key and
            // returns, so the remaining keys get no callback.
            if (!isDynamicPermissionEnabled()) {
                callback.onPermissionResult(false, requestCode, permission,
                    "dypermission ===> can not request dypermission");
                return;
            }
            // The result arrives asynchronously for each key, so the callback may fire once per
            // key. A grant resolves that key's system permissions and hands them to a new
            // delegate; a refusal reports failure for that key alone.
            dynamicPermission.requestDynamicPermission(instance, new DynamicPermissionCallback() {
                @Override
                public void onRequestDynamicPermissionResult(boolean result) {
                    if (result) {
                        String[] sysPerArray = getSystemPermissions(permission);
                        delegate = createDelegate(permission);
                        if (sysPerArray == null || sysPerArray.length <= 0) {
                            callback.onPermissionResult(false, requestCode, permission,
                                "dypermission ===> can not find system permission!");
                        } else {
                            delegate.requestPermissions(sysPerArray, requestCode, callback);
                        }
                    } else if (callback != null) {
                        callback.onPermissionResult(false, requestCode, permission, "dypermission ===> refused");
                    }
                }
            }, permission);
        }
    }
}
