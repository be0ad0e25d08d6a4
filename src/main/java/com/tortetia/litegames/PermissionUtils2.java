/*
 * Requests groups of Android runtime permissions identified by integer keys and tracks which keys
 * have a request in flight. requestIfNeeded maps a key to permissions through getPermissionsFor
 * and asks the system only when one of them is denied, then marks the key as pending. The system
 * result must be passed to onResult, which clears the mark and reports grant or denial to a
 * listener. resetRequest clears a mark without a result. When a proxy is registered, a
 * permission-reason dialog is shown with the request and dismissed with the result.
 */
package com.tortetia.litegames;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 权限校验相关实用方法类.
 *
 */
public final class PermissionUtils2 {

    /**
     * Holds a pending flag per request key, prefilled with false for keys 11 to 16. Writes in
     * requestPermissions and onResult can add keys outside that range. The initializer block
     * creates an anonymous subclass, which is why it declares serialVersionUID.
     */
    private static ConcurrentHashMap<Integer, Boolean> requestedMap = new ConcurrentHashMap<Integer, Boolean>() {
        {
            put(11, false);
            put(12, false);
            put(13, false);
            put(14, false);
            put(15, false);
            put(16, false);
        }

        private static final long serialVersionUID = 2023564580815258602L;
    };

    /**
     * 判断是否需要请求，如果需要则开始请求权限
     *
     * @param activity Activity
     * @return true 正在重新请求，需要中断当前操作等待权限处理
     */
    public static boolean requestIfNeeded(Activity activity, int permissionRequestKey) {
        // A pending key returns true without asking again, so callers wait for onResult as they
        // would after a new request.
        if (requestedMap.get(permissionRequestKey) != null && requestedMap.get(permissionRequestKey)) {
            // 已经在申请中，属于重复操作，忽略
            return true;
        } else {
            String[] permissions = getPermissionsFor(permissionRequestKey);
            // Keys with no mapping give null permissions, and requestPermissions turns that into
            // false.
            return requestPermissions(permissions, activity, true, permissionRequestKey);
        }
    }

    /**
     * 申请权限
     *
     * @param permissions 所需要申请权限字符串数组
     * @param activity Activity实例
     * @return true-申请权限 false -不需要申请权限
     */
    public static boolean requestPermissions(
            final String[] permissions, final Activity activity, boolean needApply, int permissionRequestkey) {
        // Before Android 6.0, permissions are granted at install time, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // arr 为空直接返回
        if (ArrayUtils.isNullOrEmpty(permissions)) {
            AppLogger2.logInfo("PermissionChecker", "requestCode=" + permissionRequestkey
                    + " , no match permission check");
            return false;
        }
        // 获取是否缺少权限
        boolean needToRequest = false;
        for (String permission : permissions) {
            // One denied permission is enough to request the whole array again.
            if (PackageManager.PERMISSION_DENIED == activity.checkSelfPermission(permission)) {
                needToRequest = true;
                break;
            }
        }
        // 系统无当前权限
        if (needToRequest) {
            // With needApply false, the method only reports whether a request is needed.
            if (needApply) {
                activity.requestPermissions(permissions, permissionRequestkey);
                if (PermissionDialogFactory.getPermissionDialogProxy() != null) {
                    PermissionDialogFactory.getPermissionDialogProxy().showPermissionReason(activity, permissions);
                }
                // The key is marked pending only after the request is sent. onResult or
                // resetRequest must clear it, or later requestIfNeeded calls for this key keep
                // returning true.
                requestedMap.put(permissionRequestkey, true);
            }
            // Returns true whenever something is missing, whether or not a request was made.
            return true;
        } else {
            return false;
        }
    }

    public static String[] getPermissionsFor(int permissionRequestKey) {
        String[] permissions = null;
        // Storage keys 12, 13 and 16 share one array. Key 11 is coarse location, 14 is phone state
        // and 15 is accounts; any other key gives null.
        if ((permissionRequestKey == 12)
                || (permissionRequestKey == 13)
                || (permissionRequestKey == 16)) {
            permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else if (permissionRequestKey == 11) {
            permissions = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION};
        } else if (permissionRequestKey == 14) {
            permissions = new String[] {Manifest.permission.READ_PHONE_STATE};
        } else if (permissionRequestKey == 15) {
            permissions = new String[] {Manifest.permission.GET_ACCOUNTS};
        }

        return permissions;
    }

    /**
     * 权限请求回调，将授权结果通知回调入口
     *
     * @param dimensionsListener 回调入口
     * @param permissionRequestKey requestCode
     * @param permissions 权限列表
     * @param grantResults 授权结果
     */
    public static void onResult(DimensionsListener dimensionsListener, int permissionRequestKey,
                                 String permissions[], int grantResults[]) {
        // The pending mark is cleared first, so the key can be requested again whatever the
        // outcome.
        requestedMap.put(permissionRequestKey, false);
        // A null or empty result counts as denial, and the reason dialog is not dismissed on this
        // path.
        if (grantResults == null || grantResults.length == 0) {
            dimensionsListener.onDimensionsChanged(permissionRequestKey, PackageManager.PERMISSION_DENIED);
            return;
        }

        for (int result : grantResults) {
            // A single denial fails the whole key: the listener hears denied first, and then the
            // dialog is dismissed.
            if (result == PackageManager.PERMISSION_DENIED) {
                dimensionsListener.onDimensionsChanged(permissionRequestKey, PackageManager.PERMISSION_DENIED);
                if (PermissionDialogFactory.getPermissionDialogProxy() != null) {
                    PermissionDialogFactory.getPermissionDialogProxy().dismissPermissionReason(permissions);
                }
                return;
            }
        }
        // When everything is granted, the dialog is dismissed before the listener hears granted.
        if (PermissionDialogFactory.getPermissionDialogProxy() != null) {
            PermissionDialogFactory.getPermissionDialogProxy().dismissPermissionReason(permissions);
        }
        dimensionsListener.onDimensionsChanged(permissionRequestKey, PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 重置权限申请状态
     *
     */
    public static void resetRequest(int permissionRequestKey) {
        // Unlike onResult, this resets only keys already present; unknown keys are not added.
        if (requestedMap.get(permissionRequestKey) != null) {
            requestedMap.put(permissionRequestKey, false);
        }
    }
}
