/*
 * Lets a location permission request go ahead only when system location (the GPS or network
 * provider) is switched on. When it is on, the request runs through the parent's system permission
 * flow. When it is off, the caller gets a failure at once, and a dialog asking the user to turn
 * location on may be shown. That guide dialog is built lazily, reused while it is needed, and
 * destroyed on release or when the helper says no guide is needed. A static listener set through
 * setLocationCallback receives the combined provider state each time the providers are checked.
 */
package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAModule;
import com.tortetia.litegames.LocationGuideHelper;

public class LocationPermission extends SystemPermissionModule {
    private PermissionsGuideDialog permissionGuide;

    private LocationGuideHelper permissionGuideHelper;

    /**
     * Static, so every instance shares one listener and the last call to setLocationCallback wins;
     * null means no one is notified.
     */
    private static ILocationStateChangeListener locationCallback = null;

    public static void setLocationCallback(ILocationStateChangeListener locationCallback) {
        LocationPermission.locationCallback = locationCallback;
    }

    public LocationPermission(@NonNull QASDKInstance instance, QAModule module) {
        super(instance, module);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, @NonNull PermissionCallback callback) {
        // With no context, neither the provider check nor the dialog can run, so this returns
        // without calling the callback at all.
        if (instance.getContext() == null) {
            return;
        }

        if (isSysLocationEnabled(instance.getContext())) {
            super.requestPermissions(permissions, requestCode, callback);
        } else {
            // The key is mapped back from the system permission array, e.g. {ACCESS_FINE_LOCATION,
            // ACCESS_COARSE_LOCATION} gives "ACCESS_FINE_LOCATION"; an array matching no entry
            // gives a null key.
            callback.onPermissionResult(false, requestCode, findPermissionKey(permissions),
                "system permission ===> isSysLocationEnabled false");
            updatePermissionGuide();
        }
    }

    @Override
    public void release() {
        super.release();
        // The guide dialog is destroyed before the shared guide dialogs are dismissed, so a later
        // request builds a fresh one.
        if (permissionGuide != null) {
            permissionGuide.destroy();
            permissionGuide = null;
        }
        SystemDynamicPermission.dismissGuideDialogs();
    }

    protected void updatePermissionGuide() {
        // The guide dialog needs an Activity to attach to, so with any other kind of context no
        // dialog is shown or destroyed.
        if (this.instance != null && this.instance.getContext() instanceof Activity) {
            if (permissionGuideHelper == null) {
                permissionGuideHelper = new LocationGuideHelper();
            }

            // If the helper says no guide is needed, a dialog left over from an earlier call is
            // destroyed instead of shown.
            if (permissionGuideHelper.shouldShowLocationGuide(instance.getContext())) {
                if (permissionGuide == null) {
                    permissionGuide =
                        this.permissionGuideHelper.createLocationEnableDialog(
                            SystemUtils.cast(this.instance.getContext(), Activity.class, true));
                }

                if (permissionGuide != null) {
                    permissionGuide.show();
                }
            } else if (this.permissionGuide != null) {
                permissionGuide.destroy();
                permissionGuide = null;
            }
        }
    }

    protected boolean isSysLocationEnabled(Context context) {
        // On API 22 and below, location counts as on without asking the providers (e.g. API 21
        // gives true); from API 23 the GPS and network providers decide.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || isGpsOrNetworkEnabled(context);
    }

    /**
     * Check if the system GPS or network location is turned on, and notify the location callback
     *
     * @param context Context
     * @return true if GPS or network location is on, otherwise false
     */
    public boolean isGpsOrNetworkEnabled(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager locationManager =
            SystemUtils.cast(context.getSystemService(Context.LOCATION_SERVICE), LocationManager.class, true);
        if (locationManager == null) {
            FastLogUtils.e("LocationSysPermission", "getLocationManager failed");
            return false;
        }

        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean netWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The listener is notified on every check, even when the state has not changed since the
        // last one.
        if (locationCallback != null) {
            locationCallback.onLocationStateChanged(gpsProvider || netWorkProvider);
        }

        return gpsProvider || netWorkProvider;
    }
}
