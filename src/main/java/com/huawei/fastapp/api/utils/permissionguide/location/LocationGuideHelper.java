/*
 * Decides whether the user should be guided to fix location access and builds the matching dialog.
 * checkLocationPermissionNeedGuide covers a permission that the system will no longer prompt for,
 * and checkLocationEnableNeedGuide covers location services being off; each returns true only
 * after every gate passes in turn and false at the first that fails. The two create methods return
 * null while PermissionsGuideCenter already holds a dialog with their tag for that activity. Each
 * tag string is both the record tag and the preferences key that the dialog's checkbox writes, so
 * ticking it makes the matching check return false from then on.
 */
package com.huawei.fastapp.api.utils.permissionguide.location;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.Nullable;

import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideCenter;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideHelper;
import com.huawei.fastapp.core.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import androidx.core.app.ActivityCompat;

import java.util.List;

public class LocationGuideHelper {
    private static final String LOG_TAG = "LocationGuideHelper";

    /**
     * Requires an Activity and a non-empty permission list; anything else returns false before any
     * system call.
     */
    public boolean checkLocationPermissionNeedGuide(Context context, List<String> permissionList) {
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "context is null return ");
            return false;
        }
        if (!(context instanceof Activity)) {
            FastLogUtils.e(LOG_TAG, "context is not activity return ");
            return false;
        }
        if (permissionList == null || permissionList.isEmpty()) {
            FastLogUtils.e(LOG_TAG, "permissionList is null or empty return ");
            return false;
        }
        Activity activity = (Activity) context;

        // check user say never ask again
        if (PermissionsGuideHelper.getBooleanPreference(activity, "guide_check_location_permission")) {
            FastLogUtils.w(LOG_TAG, "user said never ask again return ");
            return false;
        }

        // check location permission is permanently denied
        boolean isPermanentlyDenied = false;
        // Stops at the first permission for which no rationale is to be shown and treats that as
        // permanently denied. For [A, B] where A returns true and B returns false, the loop breaks
        // on B with the flag true; if every permission returns true, the flag stays false.
        for (String permission : permissionList) {
            isPermanentlyDenied = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            FastLogUtils.d(LOG_TAG, "permission: " + permission + "   result: " + isPermanentlyDenied);
            if (isPermanentlyDenied) {
                break;
            }
        }

        if (!isPermanentlyDenied) {
            FastLogUtils.w(LOG_TAG, "location permission not permanently denied return ");
            return false;
        }
        // check app is running foreground
        if (!ProcessUtils.isAppRunningForeground2(activity)) {
            FastLogUtils.w(LOG_TAG, "app not running foreground return ");
            return false;
        }

        // check app can show permission prompt
        if (SystemDynamicPermission.canShowPermissionPrompt(context, "location_permission")) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the permission check, a plain context is accepted here; only an Activity is tested
     * for finishing or destroyed.
     */
    public boolean checkLocationEnableNeedGuide(Context context) {
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "context is null return ");
            return false;
        }

        // check activity finish or destroy
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                FastLogUtils.e(LOG_TAG, "activity is destroyed return ");
                return false;
            }
        }

        // check user say never ask again
        if (PermissionsGuideHelper.getBooleanPreference(context, "guide_check_location_enabled")) {
            FastLogUtils.w(LOG_TAG, "user said never ask again return ");
            return false;
        }

        // check location enabled
        if (isLocationEnabled(context)) {
            FastLogUtils.w(LOG_TAG, "location is enabled return ");
            return false;
        }

        // check app is running foreground
        if (!ProcessUtils.isAppRunningForeground2(context)) {
            FastLogUtils.w(LOG_TAG, "app not running foreground return ");
            return false;
        }

        return true;
    }

    /**
     * Returns true when GPS or the network provider is enabled; for example GPS off and network on
     * gives true, so no guide is offered. A null context or a missing location manager also gives
     * true, which suppresses the guide.
     */
    public boolean isLocationEnabled(Context context) {
        if (context == null) {
            return true;
        }
        LocationManager locationManager = CommonUtils.checkedCast(
                context.getSystemService(Context.LOCATION_SERVICE), LocationManager.class, true);
        if (locationManager == null) {
            return true;
        }

        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gpsEnabled || networkEnabled;
    }

    /**
     * Returns null when a record with this tag already exists for the activity, or when the
     * activity is null, since containsRecord reports true for null.
     */
    @Nullable
    public PermissionsGuideDialog createLocationNoPermissionDialog(Activity activity) {
        if (PermissionsGuideCenter.containsRecord(activity, "guide_check_location_permission")) {
            FastLogUtils.w(LOG_TAG, "createLocationNoPermissionDialog already show one return ");
            return null;
        }
        // The constructor adds the record, so a second call before destroy on the first dialog
        // returns null.
        return new PermissionsGuideDialog(activity,
                activity.getResources().getString(R.string.O),
                "guide_check_location_permission",
                PermissionsGuideCenter.ACTION_APP_SETTINGS);
    }

    /**
     * Works like createLocationNoPermissionDialog but uses the location-enabled tag, and its
     * button opens location settings.
     */
    public PermissionsGuideDialog createLocationUnableDialog(Activity activity) {
        if (PermissionsGuideCenter.containsRecord(activity, "guide_check_location_enabled")) {
            FastLogUtils.w(LOG_TAG, "createLocationUnableDialog already show one return ");
            return null;
        }
        return new PermissionsGuideDialog(activity,
                activity.getResources().getString(R.string.S),
                "guide_check_location_enabled",
                PermissionsGuideCenter.ACTION_LOCATION_SETTINGS);
    }
}
