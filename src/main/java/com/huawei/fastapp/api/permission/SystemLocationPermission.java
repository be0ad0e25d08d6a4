/*
 * Puts a device-level location check in front of the system location request: when neither GPS nor
 * network location is on, the request fails at once and a guide dialog asking the user to turn
 * location on is shown or refreshed. The helper and dialog are created lazily, kept between calls,
 * and destroyed on release or once the guide should no longer appear. A static listener shared by
 * all instances is told the provider state each time it is read.
 */
package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAModule;
import com.tortetia.litegames.LocationGuideHelper;

/**
 * Location permission that first checks whether system location is enabled.
 */
public class SystemLocationPermission extends SystemPermissionModule {
    private PermissionsGuideDialog permissionGuide;

    private LocationGuideHelper guideHelper;

    /**
     * Static, so the last listener set applies to every instance; it is notified only from
     * isLocationProviderEnabled.
     */
    private static PermissionStateListener stateListener;

    public SystemLocationPermission(@NonNull QASDKInstance mQASDKInstance, QAModule qaModule) {
        super(mQASDKInstance, qaModule);
    }

    public static void setStateListener(PermissionStateListener stateListener) {
        SystemLocationPermission.stateListener = stateListener;
    }


    @Override
    public void requestPermissions(String[] permissions, final int requestCode, @NonNull final PermissionCallback permissionCallBack) {
        // Without a context the call returns without ever invoking the callback.
        if (instance.getContext() == null) {
            return;
        }

        if (isSysLocationEnabled(instance.getContext())) {
            super.requestPermissions(permissions, requestCode, permissionCallBack);
        } else {
            permissionCallBack.onPermissionResult(false, requestCode, findPermissionKey(permissions), "system permission ===> isSysLocationEnabled false");
            updatePermissionGuide();
        }
    }


    @Override
    public void release() {
        super.release();
        if (permissionGuide != null) {
            permissionGuide.destroy();
            permissionGuide = null;
        }

        SystemDynamicPermission.dismissGuideDialogs();
    }

    /**
     * update permission guide
     */
    protected void updatePermissionGuide() {
        if (instance == null) {
            return;
        }

        // The dialog needs an Activity, so any other kind of context gets no guide.
        if (!(instance.getContext() instanceof Activity)) {
            return;
        }

        // 避免重复创建
        if (guideHelper == null) {
            guideHelper = new LocationGuideHelper();
        }

        if (guideHelper.shouldShowLocationGuide(instance.getContext())) {
            if (permissionGuide == null) {
                permissionGuide = guideHelper.createLocationEnableDialog(CommonUtils.checkedCast(instance.getContext(), Activity.class, true));
            }

            if (permissionGuide != null) {
                permissionGuide.show();
            }
        } else {
            // Once the guide is no longer needed, the dialog is destroyed and cleared so a later
            // failure builds a new one.
            if (permissionGuide != null) {
                permissionGuide.destroy();
                permissionGuide = null;
            }
        }
    }

    protected boolean isSysLocationEnabled(Context context) {
        // On API 22 and below the providers are not queried, so this returns true even with
        // location off, and stateListener hears nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }

        return isLocationProviderEnabled(context);
    }

    public boolean isLocationProviderEnabled(Context context) {
        if (context == null) {
            return false;
        }

        LocationManager locationManager = CommonUtils.checkedCast(context.getSystemService(Context.LOCATION_SERVICE), LocationManager.class, true);
        // A missing LocationManager counts as location disabled and is logged.
        if (locationManager == null) {
            FastLogUtils.e("LocationSysPermission", "getLocationManager failed");
            return false;
        }

        // Either provider is enough: GPS off with network on gives true.
        boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (stateListener != null) {
            stateListener.onResult(gpsEnable || networkEnable);
        }

        return gpsEnable || networkEnable;
    }
}
