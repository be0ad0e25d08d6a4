/*
 * Decides whether to show location guide dialogs and builds them. There are two separate checks:
 * one for the system location switch being off and one for location permissions being permanently
 * denied. Each check returns false at the first condition that fails, and the foreground check
 * always comes last. Each dialog has its own record id. That id is the preference key read for the
 * never-ask-again choice, and while PermissionsGuideCenter already holds a record for it, no new
 * dialog is created.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideCenter;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideHelper;
import com.huawei.fastapp.core.PermissionResources;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;

import java.util.List;

public class LocationGuideHelper {
    private static final String TAG = "LocationGuideHelper";

    /**
     * 判断是否应该显示位置权限申请引导框，满足一下所有的条件则为true，否则为false：
     * 1、当前app在前台
     * 2、用户没有手动选择goto settings
     * 3、当前context不为null或已被销毁
     * 4、位置系统开关被关闭
     * @param context activity
     * @return boolean
     */
    public boolean shouldShowLocationGuide(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "context is null return ");
            return false;
        }

        // The finishing and destroyed checks apply only to an Activity; any other non-null context
        // passes straight through.
        if (context instanceof Activity
            && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            FastLogUtils.e(TAG, "activity is destroyed return ");
            return false;
        }

        if (PermissionsGuideHelper.getBooleanPreference(context, LOCATION_ENABLED_RECORD_DIALOG_ID)) {
            FastLogUtils.w(TAG, "user said never ask again return ");
            return false;
        }

        // isLocationEnabled also answers true on old SDKs, for a null context and when no
        // LocationManager is found, so in those cases this guide is never shown.
        if (isLocationEnabled(context)) {
            FastLogUtils.w(TAG, "location is enabled return ");
            return false;
        }

        if (!ProcessUtils.isAppRunningForeground2(context)) {
            FastLogUtils.w(TAG, "app not running foreground return ");
            return false;
        }

        return true;
    }

    /**
     * 判断是否应该弹出权限说明框；
     * 如果返回true，则引导用户前往settings打开权限，这时意味着权限以被用户手动拒绝过了。
     * @param context activity
     * @param permissionList 权限列表，比如 android.permission.ACCESS_FINE_LOCATION
     * @return boolean
     */
    public boolean shouldShowPermissionGuide(Context context, List<String> permissionList) {
        if (context == null) {
            FastLogUtils.e(TAG, "context is null return ");
            return false;
        }

        // ActivityCompat.shouldShowRequestPermissionRationale needs an Activity, so other contexts
        // give false.
        if (!(context instanceof Activity)) {
            FastLogUtils.e(TAG, "context is not activity return ");
            return false;
        }

        if (permissionList == null || permissionList.isEmpty()) {
            FastLogUtils.e(TAG, "permissionList is null or empty return ");
            return false;
        }

        if (PermissionsGuideHelper.getBooleanPreference(context, LOCATION_PERMISSION_RECORD_DIALOG_ID)) {
            FastLogUtils.w(TAG, "user said never ask again return ");
            return false;
        }

        // The loop ends at the first permission for which the rationale call returns false, which
        // is taken to mean a permanent denial. For example, [FINE, COARSE] where FINE returns true
        // and COARSE returns false ends with true.
        boolean permissionPermanentlyDenied = false;
        for (String permission : permissionList) {
            permissionPermanentlyDenied = !ActivityCompat.shouldShowRequestPermissionRationale(
                (Activity) context, permission);
            FastLogUtils.d(TAG, "permission: " + permission + "   result: " + permissionPermanentlyDenied);
            // 只要存在着权限被拒绝，就不再往下判断其余
            if (permissionPermanentlyDenied) {
                break;
            }
        }

        if (!permissionPermanentlyDenied) {
            FastLogUtils.w(TAG, "location permission not permanently denied return ");
            return false;
        }

        if (!ProcessUtils.isAppRunningForeground2(context)) {
            FastLogUtils.w(TAG, "app not running foreground return ");
            return false;
        }

        return true;
    }

    @Nullable
    public PermissionsGuideDialog createLocationPermissionDialog(Activity activity) {
        // A record already held for this id means a dialog has been shown, so null is returned
        // instead of a second dialog.
        if (PermissionsGuideCenter.containsRecord(activity, LOCATION_PERMISSION_RECORD_DIALOG_ID)) {
            FastLogUtils.w(TAG, "createLocationNoPermissionDialog already show one return ");
            return null;
        }
        int resId = PermissionResources.location_permission_guide_content;
        String content = activity.getResources().getString(resId);
        // 需要跳转前往系统权限开关位置
        return new PermissionsGuideDialog(activity, content, LOCATION_PERMISSION_RECORD_DIALOG_ID, 1);
    }

    /**
     * Like the permission dialog, this returns null when a record for its id is already held.
     */
    public PermissionsGuideDialog createLocationEnableDialog(Activity activity) {
        if (PermissionsGuideCenter.containsRecord(activity, LOCATION_ENABLED_RECORD_DIALOG_ID)) {
            FastLogUtils.w(TAG, "createLocationUnableDialog already show one return ");
            return null;
        }

        String content = activity.getResources().getString(PermissionResources.location_disabled_guide_content);
        // 需要跳转前往位置开关被关闭的地方
        return new PermissionsGuideDialog(activity, content, LOCATION_ENABLED_RECORD_DIALOG_ID, 2);
    }

    public boolean isLocationEnabled(Context context) {
        // SDK 22 and below always count as enabled; only API 23 and above read the provider
        // switches.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        if (context == null) {
            return true;
        }
        LocationManager locationManager = SystemUtils.cast(context
            .getSystemService(Context.LOCATION_SERVICE), LocationManager.class, true);
        if (locationManager == null) {
            return true;
        }
        // Either provider is enough; with GPS off and network on, the result is true.
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gpsProvider || networkProvider;
    }

    /**
     * Each id is used both as the never-ask-again preference key and as the PermissionsGuideCenter
     * record key.
     */
    public static final String LOCATION_ENABLED_RECORD_DIALOG_ID = "guide_check_location_enabled";
    public static final String LOCATION_PERMISSION_RECORD_DIALOG_ID = "guide_check_location_permission";

}
