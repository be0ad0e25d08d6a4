/*
 * Maps fixed request codes to Android permission sets, checks whether any of them is denied and,
 * when asked, launches the system request dialog. A shared concurrent map records for each request
 * code whether a dialog is in flight, so repeated checks do not stack dialogs. The flag is set
 * when a request is launched and cleared by onRequestPermissionsResult or
 * clearPermissionShowResult. Until one of these runs, checkPersmission keeps returning true for
 * that code without requesting again.
 */
package com.huawei.appgallery.foundation.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.common.util.ArrayUtils;
import com.huawei.appmarket.support.emui.permission.PermissionExemptUtil;

import java.util.concurrent.ConcurrentHashMap;

public final class PermissionChecker {
    /**
     * Numeric value of API level 23 (Android M).
     */
    public static final int M = 23;
    public static final int PERMISSION_REQ_CODE_LOCATION = 11;
    public static final int PERMISSION_REQ_CODE_DOWNLOADPLUGIN = 12;
    public static final int PERMISSION_REQ_CODE_PIC = 13;
    public static final int PERMISSION_REQ_CODE_PHONESTATE = 14;
    public static final int PERMISSION_REQ_CODE_ACCOUNT = 15;
    public static final int PERMISSION_REQ_CODE_EXTERNAL_STORAGE = 16;
    private static final String TAG = "PermissionChecker";
    /**
     * Keys are the six request codes, each preset to false; true means a request dialog for that
     * code is in flight. Codes outside this set read as null and count as not showing.
     */
    private static ConcurrentHashMap<Integer, Boolean> PERMISSION_BOX_SHOWING = new ConcurrentHashMap<Integer, Boolean>() {
        private static final long serialVersionUID = 2023564580815258602L;

        {
            put(11, false);
            put(12, false);
            put(13, false);
            put(14, false);
            put(15, false);
            put(16, false);
        }
    };

    private PermissionChecker() {
    }

    /**
     * Returns true when a dialog for this code is already up, or when a permission is missing and
     * a request has just been launched; below API 23 or with everything granted it returns false.
     */
    public static boolean checkPersmission(Activity activity, int requestCode) {
        if (PERMISSION_BOX_SHOWING.get(requestCode) != null && PERMISSION_BOX_SHOWING.get(requestCode)) {
            return true;
        }
        return checkPersmission(getPermissionArray(requestCode), activity, true, requestCode);
    }

    @TargetApi (Build.VERSION_CODES.M)
    public static void checkPersmissionOnly(Activity activity, int requestCode) {
        if (PERMISSION_BOX_SHOWING.get(requestCode) != null && PERMISSION_BOX_SHOWING.get(requestCode)) {
            return;
        }
        // Checks without requesting; then only READ_PHONE_STATE is requested under code 14,
        // whatever requestCode was, and only when the system reports that a rationale may be
        // shown.
        boolean result = checkPersmission(getPermissionArray(requestCode), activity, false, requestCode);
        if (result) {
            boolean canShow = activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
            if (canShow) {
                activity.requestPermissions(getPermissionArray(PERMISSION_REQ_CODE_PHONESTATE), PERMISSION_REQ_CODE_PHONESTATE);
                PERMISSION_BOX_SHOWING.put(PERMISSION_REQ_CODE_PHONESTATE, true);
            }
        }
    }

    /**
     * Resets only codes already in the map, so unknown codes are never added.
     */
    public static void clearPermissionShowResult(int requestCode) {
        if (PERMISSION_BOX_SHOWING.get(requestCode) != null) {
            PERMISSION_BOX_SHOWING.put(requestCode, false);
        }
    }

    /**
     * Codes 12, 13 and 16 share the storage pair; any other code yields null.
     */
    public static String[] getPermissionArray(int requestCode) {
        String[] permissionArray = null;
        switch (requestCode) {
            case PERMISSION_REQ_CODE_LOCATION:
                permissionArray = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION};
                break;
            case PERMISSION_REQ_CODE_DOWNLOADPLUGIN:
            case PERMISSION_REQ_CODE_PIC:
            case PERMISSION_REQ_CODE_EXTERNAL_STORAGE:
                permissionArray = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case PERMISSION_REQ_CODE_PHONESTATE:
                permissionArray = new String[] {Manifest.permission.READ_PHONE_STATE};
                break;
            case PERMISSION_REQ_CODE_ACCOUNT:
                permissionArray = new String[] {Manifest.permission.GET_ACCOUNTS};
                break;
            default:
                break;
        }
        return permissionArray;
    }

    public static void onRequestPermissionsResult(PermissionCheckResult callback,
            int requestCode, String[] permissions, int[] grantResults) {
        // Cleared before anything else so the code can be requested again whatever the outcome.
        PERMISSION_BOX_SHOWING.put(requestCode, false);
        // An empty result, as the platform gives when the request is interrupted, counts as
        // denied.
        if (grantResults == null || grantResults.length == 0) {
            callback.onPermissionCheckedResult(requestCode, PackageManager.PERMISSION_DENIED);
            return;
        }
        // One denial makes the whole set denied; for example {GRANTED, DENIED} reports DENIED.
        for (int result : grantResults) {
            if (PackageManager.PERMISSION_DENIED == result) {
                callback.onPermissionCheckedResult(requestCode, PackageManager.PERMISSION_DENIED);
                return;
            }
        }
        callback.onPermissionCheckedResult(requestCode, PackageManager.PERMISSION_GRANTED);
    }

    public static void requestPhoneStatePermission(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        if (PERMISSION_BOX_SHOWING.get(requestCode) != null && PERMISSION_BOX_SHOWING.get(requestCode)) {
            return;
        }
        // Requests phone state only when isPermissionExempt returns true; unlike the other request
        // paths, this one leaves the showing flag untouched.
        boolean needRequestPhoneStatePermission = PermissionExemptUtil.isPermissionExempt(activity);
        if (needRequestPhoneStatePermission) {
            ActivityCompat.requestPermissions(activity,
                    new String[] {Manifest.permission.READ_PHONE_STATE}, requestCode);
        }
    }

    public static boolean checkPersmission(String[] permission, Activity activity,
            boolean needRequestPermission, int requestCode) {
        // Runtime permissions start at API 23, so older devices report nothing missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (ArrayUtils.isEmpty(permission)) {
            HiAppLog.i(TAG, "requestCode=" + requestCode + " , no match permission check");
            return false;
        }
        boolean result = false;
        // Stops at the first denied permission, but the whole array is still passed to
        // requestPermissions.
        for (String s : permission) {
            if (PackageManager.PERMISSION_DENIED == activity.checkSelfPermission(s)) {
                result = true;
                break;
            }
        }
        if (result) {
            if (needRequestPermission) {
                activity.requestPermissions(permission, requestCode);
                // Set after launching, so later checks with this code return early until the
                // result clears it.
                PERMISSION_BOX_SHOWING.put(requestCode, true);
            }
            return true;
        }
        return false;
    }
}
