/*
 * Decides whether the app may read the list of installed apps. A null context, or a permission the
 * platform does not define as a dangerous permission of its own, counts as allowed; otherwise the
 * runtime grant decides. The definition lookup runs once and is cached in a static field that
 * every caller shares.
 */
package com.huawei.appgallery.installation.deviceinstallationinfos.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.tortetia.litegames.DeviceInstallationInfosType;

public class InstallListPermChecker {

    private static final String PERMISSION_INSTALLED_APPS = "com.android.permission.GET_INSTALLED_APPS";

    // 权限是否定义
    private static Boolean cachedPermission;

    /**
     * 检查是否有获取应用列表的权限
     */
    public static boolean hasInstalledAppsPermission(Context context) {
        if (context == null) {
            return true;
        }

        if (!isSystemPermissionDefined(context)) {
            return true;
        }

        // checkSelfPermission exists only from API 23; on older releases there is no runtime
        // grant, so the code falls through to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(PERMISSION_INSTALLED_APPS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    private static boolean isSystemPermissionDefined(Context context) {
        // Null means not yet looked up; a cached false is returned just like true, so the package
        // manager is queried at most once.
        if (cachedPermission != null) {
            return cachedPermission;
        }
        PackageManager packageManager = context.getPackageManager();
        PermissionInfo permissionInfo = null;
        try {
            permissionInfo = packageManager.getPermissionInfo(PERMISSION_INSTALLED_APPS, 0);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            DeviceInstallationInfosType.INSTANCE.i("InstallListPermChecker", "check permission error:"
                    + nameNotFoundException.toString());
        }
        // The low four bits of protectionLevel hold the base level and higher bits are flags, so
        // dangerous plus any flags still matches after the mask.
        cachedPermission = (permissionInfo != null
                && "android".equals(permissionInfo.packageName)
                && (permissionInfo.protectionLevel & 0x0F) == PermissionInfo.PROTECTION_DANGEROUS);
        return cachedPermission;
    }
}
