package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.content.Context;

/**
 * dynamic permission request interface
 *
 */
public interface IDynamicPermission {
    String RPK_LOAD_PACKAGE = "rpk_load_package";

    /**
     * tip user to allow or reject permission request.
     *
     * @param activity that want to add dialog, require not null
     * @param request permission request
     * @return false if tip failed, otherwise true
     */
    boolean requestPermission(Activity activity, DynamicPermissionImpl.RpkDPRequest request);

    /**
     * save or cache some permission info which should be handled when back to request activity.
     *
     * @param request permission request
     */
    void cancelRequest(DynamicPermissionImpl.RpkDPRequest request);

    /**
     * handle permission result for this permission request
     *
     * @param request permission request
     * @param permission value
     * @param result request result
     */
    void handleResult(DynamicPermissionImpl.RpkDPRequest request, String permission, int result);

    /**
     * check whether has permission or not.
     *
     * @param context of applicationManager
     * @param permission name
     * @return hasPermission
     */
    boolean hasPermission(Context context, String appSourcePackageName, String permission);

    /**
     * Returns whether the activity behind this request can still be used for it. Implementations
     * decide what counts as valid.
     */
    boolean isRequestValid(DynamicPermissionImpl.RpkDPRequest request);
}
