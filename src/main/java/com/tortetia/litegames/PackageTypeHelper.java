/*
 * Classifies installed apps by reading ApplicationInfo flags, plus two platform values looked up
 * once by reflection in the static initializer: the hwFlags field and a removable-preinstall mask.
 * getAppType2 and getAppTypeFromInfo both lead into resolveAppType, which checks hwFlags first and
 * then the plain flags in a fixed priority order. getPreinstallState takes a separate path through
 * isHwPreinstalled, which takes its mask and field from BasePackageUtils instead of this class's
 * statics. The remaining boolean helpers hand off to services fetched from InterfaceBusManager.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.lang.reflect.Field;

public class PackageTypeHelper {
    /**
     * Stays null when ApplicationInfo has no public hwFlags field; its only reader,
     * resolveAppType, checks for null before use.
     */
    private static Field hwFlagsField;
    /**
     * Holds 0 when the reflection lookup fails, which makes the mask test in resolveAppType never
     * match.
     */
    private static int removablePreinstalledFlag;

    static {
        try {
            hwFlagsField = ApplicationInfo.class.getField("hwFlags");
        } catch (NoSuchFieldException e) {
            AppLogger2.logInfo("PackageManager", "do not have hwFlags filed");
        }
        // Runs whether or not the hwFlags lookup above succeeded, so the two values are resolved
        // independently.
        removablePreinstalledFlag = readRemovablePreinstallFlag();
    }

    public static boolean isSelfPreinstalled(){
        // The result comes straight from ApkUpgradeService.isUpgradeAllowed for the application
        // context.
        ApkUpgradeService service = InterfaceBusManager.callMethod(ApkUpgradeService.class);
        return service.isUpgradeAllowed(ApplicationWrapper.getInstance().getContext());
    }

    public static AppType getAppType2(@Nullable String packageName) {
        // Null and empty names both map to UNKNOW without querying PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return AppType.UNKNOW;
        } else {
            PackageManager pkgManager = ApplicationWrapper.getInstance().getContext().getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = pkgManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (Exception e) {
                return AppType.UNKNOW;
            }
            return resolveAppType(appInfo);
        }
    }

    /**
     * The checks run in order, and an app matching an earlier rule never reaches a later one.
     */
    private static AppType resolveAppType(ApplicationInfo appInfo) {
        if (appInfo == null) {
            return AppType.UNKNOW;
        } else {
            if (hwFlagsField != null) {
                try {
                    // A failing cast or reflection call is caught below and logged, and
                    // classification then falls through to the plain flags.
                    int hwFlags = ((Integer) hwFlagsField.get(appInfo)).intValue();
                    // 33554432 equals 0x02000000, the same bit isHwPreinstalled tests; a value of
                    // -1 is skipped, and bit 1 of flags must also be set.
                    if (hwFlags != -1 && (appInfo.flags & 1) != 0 && (hwFlags & 33554432) != 0) {
                        return AppType.PREINSTALLAPP;
                    }
                } catch (IllegalArgumentException e) {
                    AppLogger2.logWarning("PackageManager", "getAppType(String packageName) " + e.toString());
                } catch (IllegalAccessException e) {
                    AppLogger2.logWarning("PackageManager", "getAppType(String packageName) " + e.toString());
                } catch (Exception e) {
                    AppLogger2.logWarning("PackageManager", "getAppType(String packageName) " + e.toString());
                }
            }

            int flags = appInfo.flags;
            // With removablePreinstalledFlag at 0, this branch is never taken.
            if ((flags & 1) != 0 && ((flags & removablePreinstalledFlag) != 0)) {
                return AppType.PREINSTALLAPP;
            } else if ((flags & 128) != 0) {
                return AppType.SYSTEM_UPADTE_APP;
            } else {
                return (flags & 1) != 0 ? AppType.SYSTEM_APP : AppType.NORMAL;
            }
        }
    }

    public static PackageTypeHelper.AppType getAppTypeFromInfo(PackageInfo packageInfo) {
        // A null PackageInfo or a missing applicationInfo yields UNKNOW.
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            return resolveAppType(packageInfo.applicationInfo);
        } else {
            return AppType.UNKNOW;
        }
    }

    @Deprecated
    public static boolean isSelfPreinstalledLegacy(){
        // Same delegation as isSelfPreinstalled.
        ApkUpgradeService service = InterfaceBusManager.callMethod(ApkUpgradeService.class);
        return service.isUpgradeAllowed(ApplicationWrapper.getInstance().getContext());
    }

    /**
     * 获取预装标志
     *
     * @param packageInfo 应用包信息
     */
    public static int getPreinstallState(@NonNull PackageInfo packageInfo) {
        // Returns 0 for non-system apps, 1 for system apps that isHwPreinstalled accepts, and 2
        // otherwise; applicationInfo must be non-null.
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return 0;
        } else {
            return isHwPreinstalled(packageInfo.applicationInfo)
                    ? 1 :
                    2;
        }
    }



    private static int readRemovablePreinstallFlag() {
        try {
            Class parserClass = Class.forName("android.content.pm.PackageParser");
            Field flag = parserClass.getDeclaredField("PARSE_IS_REMOVABLE_PREINSTALLED_APK");
            return flag.getInt(parserClass);
        } catch (ClassNotFoundException e) {
            AppLogger2.logWarning("PackageManager", "do Not have PackageParser");
        } catch (SecurityException e) {
            AppLogger2.logWarning("PackageManager", "can not access PARSE_IS_REMOVABLE_PREINSTALLED_AP");
        } catch (NoSuchFieldException e) {
            AppLogger2.logInfo("PackageManager", "do not have PARSE_IS_REMOVABLE_PREINSTALLED_AP");
        } catch (IllegalArgumentException e) {
            AppLogger2.logWarning("PackageManager", "IllegalArgumentException");
        } catch (IllegalAccessException e) {
            AppLogger2.logWarning("PackageManager", "IllegalAccessException");
        }

        // Reached only when one of the lookups above failed; 0 turns off the removable-preinstall
        // test.
        return 0;
    }

    public static boolean isPackageListed(Context context, @NonNull String ownerPkgName) {
        // The answer comes from PackageListService.isInstalled for the given package name.
        PackageListService service = InterfaceBusManager.callMethod(PackageListService.class);
        return service.isInstalled(ownerPkgName);
    }

    /**
     * 判断某个App是否是预装应用
     *
     * @param appInfo 应用包信息<br/>
     * @return boolean 如果是预装的则返回true，否则返回false; <br/>
     */
    private static boolean isHwPreinstalled(ApplicationInfo appInfo) {
        int flag = appInfo.flags;
        // If the mask is absent, that test is skipped; if the field below is also absent, the
        // result is false.
        Integer preLoadFlag = BasePackageUtils.getRemovableFlag();
        if (preLoadFlag != null && (flag & preLoadFlag) != 0) {
            return true;
        }
        //再通过hwFlags判断一次
        Field field = BasePackageUtils.getHwFlagsField();
        if (field != null){
            try {
                int hwflags = field.getInt(appInfo);
                // A failed read is only logged, and the method then returns false.
                if((hwflags & 0x02000000) != 0){
                    return true;
                }
            } catch (IllegalAccessException e) {
                AppLogger2.logVerbose("PackageManager", "can not get hwflags" + e.toString());
            } catch (IllegalArgumentException e) {
                AppLogger2.logVerbose("PackageManager", "can not get hwflags" + e.toString());
            }
        }

        return false;
    }

    /**
     * UNKNOW covers empty names, failed lookups and null info.
     */
    public enum AppType {
        SYSTEM_APP,
        SYSTEM_UPADTE_APP,
        PREINSTALLAPP,
        NORMAL,
        UNKNOW
    }
}
