/*
 * Gates location permission requests on whether the GPS or the network location provider is
 * switched on. When both are off, the callback fails at once and a guide dialog asks the user to
 * turn location on. The dialog and its helper are created on first need and cached per instance;
 * release destroys the dialog. Every call to checkLocationEnabled also reports the current on/off
 * state to one static listener.
 */
package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.utils.permissionguide.location.LocationGuideHelper;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * Permission for Location
 *
 */
public class LocationSysPermission extends SysPermission {
    private static final String TAG3 = "LocationSysPermission";

    private PermissionsGuideDialog guideDialog;
    private LocationGuideHelper guideHelper;

    /**
     * Static, so a single listener is shared by all instances and each set replaces the last; it
     * is notified on every check, even when the state has not changed.
     */
    private static ILocationStateChangeListener stateListener;

    public LocationSysPermission(@NonNull QASDKInstance mQASDKInstance, QAModule qaModule) {
        super(mQASDKInstance, qaModule);
    }

    public static void setStateChangeListener(ILocationStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void requestPermissions(String[] permission, int requestCode,
                                   @NonNull PermissionStrategy.PermissionCallBack permissionCallBack) {
        //Prevent the context from being null and prevent crashes
        if (sdkInstance.getContext() == null) {
            return;
        }
        if (isLocationEnabled(sdkInstance.getContext())) {
            super.requestPermissions(permission, requestCode, permissionCallBack);
        } else {
            // The request is not passed to the superclass here; the failure is reported under the
            // key built from the requested permissions.
            permissionCallBack.onResult(false, requestCode, getPermissionKey(permission),
                    "system permission ===> isSysLocationEnabled false");
            // Also runs when the context is not an Activity, but updateGuideDialog then does
            // nothing.
            updateGuideDialog();
        }
    }

    @Override
    public void release() {
        super.release();
        if (guideDialog != null) {
            guideDialog.destroy();
            guideDialog = null;
        }
        // Besides this instance's dialog, the guide dialogs tracked by SystemDynamicPermission are
        // dismissed as well.
        SystemDynamicPermission.dismissGuideDialogs();
    }

    protected void updateGuideDialog() {
        // A dialog needs an Activity, so other contexts leave the dialog untouched.
        if (sdkInstance != null && sdkInstance.getContext() instanceof Activity) {
            if (guideHelper == null) {
                guideHelper = new LocationGuideHelper();
            }
            // Checked again through the helper. If location is on by now, any cached dialog is
            // destroyed so that a later call builds a fresh one.
            if (!guideHelper.isLocationEnabled(sdkInstance.getContext())) {
                if (guideDialog == null) {
                    guideDialog = guideHelper.createLocationUnableDialog(CommonUtils.checkedCast(
                            sdkInstance.getContext(), Activity.class, true));
                }
                // The helper may return null, so show only when a dialog was actually built.
                if (guideDialog != null) {
                    guideDialog.show();
                }
            } else if (guideDialog != null) {
                guideDialog.destroy();
                guideDialog = null;
            }
        }
    }

    protected boolean isLocationEnabled(Context context) {
        return checkLocationEnabled(context);
    }

    public boolean checkLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // A missing or wrongly typed system service yields null, which counts as location
        // disabled.
        LocationManager lm = CommonUtils.checkedCast(context.getSystemService(Context.LOCATION_SERVICE),
                LocationManager.class, true);
        if (lm == null) {
            FastLogUtils.e(TAG3, "getLocationManager failed");
            return false;
        }
        boolean isGpsProvider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProvider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (stateListener != null) {
            stateListener.onLocationStateChanged(isGpsProvider || isNetworkProvider);
        }
        // Either provider is enough; location counts as disabled only when both GPS and network
        // are off.
        return isGpsProvider || isNetworkProvider;
    }
}
