package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.content.Context;

/**
 * system dynamic permission request interface
 *
 */
public interface ISystemDynamicPermission {
    /**
     * permission request callback
     */
    interface PermissionCallback {
        /**
         * callback method when permission request completed
         *
         * @param requestCode request id
         * @param permissions permissions in same request
         * @param grantResults permission request result, using { PackageManager.PERMISSION_GRANTED,
         * PackageManager.PERMISSION_DENIED}
         */
        void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * check permission status, if not available, tip user to grant permission
     * @param activity request activity
     * @param request RpkSDPRequest
     */
    void requestPermission(final Activity activity, SystemDynamicPermissionImpl.RpkSDPRequest request);

    /**
     * handle the result of a permission request
     * @param request request activity
     * @param permissions requested permissions
     * @param grantResults permission request results
     */
    void onRequestPermissionsResult(Activity request, String[] permissions,
        int[] grantResults);

    /**
     * check if permission is granted
     * @param permissionName String
     * @return true when has, otherwise false
     */
    boolean isPermissionGranted(Context pkgName, String permissionName);

    /**
     * Checks a single permission against a Context rather than an Activity, and returns the answer
     * directly.
     */
    boolean checkPermission(Context context, String permission);

    /**
     * Returns whether the given request is still waiting for its result.
     */
    boolean isRequestPending(SystemDynamicPermissionImpl.RpkSDPRequest request);

    /**
     * Called once the given request has completed, so the implementation can clear whatever it
     * tracks for it as pending.
     */
    void onRequestFinished(SystemDynamicPermissionImpl.RpkSDPRequest request);
}
