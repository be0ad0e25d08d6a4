/*
 * Wraps PackageManager.getApplicationInfo so callers get null instead of an exception when the
 * context, name or package manager is missing, when the package is unknown, or when the lookup
 * throws anything else; the last two cases are logged.
 */
package com.huawei.appgallery.installation.deviceinstallationinfos.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortetia.litegames.DeviceInstallationInfosType;

public class PackageKit2 {
    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context, String packageName, int flag) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        try {
            return pm.getApplicationInfo(packageName, flag);
        } catch (PackageManager.NameNotFoundException e) {
            DeviceInstallationInfosType.INSTANCE.e("PackageKit", "not found: " + packageName);
        } catch (Exception e) {
            DeviceInstallationInfosType.INSTANCE.e("PackageKit", "getApplicationInfo Exception: " + packageName);
        }

        return null;
    }
}
