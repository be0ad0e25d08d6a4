/*
 * Static helpers for package metadata: version code and name through the package manager,
 * installed checks through PackageListService, a meta-data key test, and two reflection lookups of
 * platform members that may be absent. Each reflection result is cached in a static field after
 * the first attempt, success or not, so a missing member is looked up only once.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Field;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public abstract class BasePackageUtils {
    /**
     * Set after the first lookup even when it failed, so a null hwFlagsField then means the field
     * is absent and is not retried.
     */
    private static boolean hwFlagsLoaded = false;
    private static boolean removableFlagLoaded = false;
    private static Field hwFlagsField = null;
    private static Integer parseRemovableFlag = null;

    public static Field getHwFlagsField() {
        if (hwFlagsLoaded) {
            return hwFlagsField;
        }
        try {
            hwFlagsField = ApplicationInfo.class.getField("hwFlags");
        } catch (NoSuchFieldException unused) {
            AppLogger2.logVerbose("BasePackageUtils", "can not find hwFlags");
        }
        hwFlagsLoaded = true;
        return hwFlagsField;
    }

    /**
     * Returns 1 when the application meta-data contains the key at all, whatever its value. A null
     * package, application info or bundle gives 0.
     */
    public static int getMapleFlag(PackageInfo packageInfo) {
        Bundle bundle;
        return (packageInfo == null ||
                packageInfo.applicationInfo == null ||
                (bundle = packageInfo.applicationInfo.metaData) == null ||
                !bundle.containsKey("com.huawei.maple.flag")
        ) ? 0 : 1;
    }

    /**
     * Reads the static int PARSE_IS_REMOVABLE_PREINSTALLED_APK from the hidden PackageParser
     * class. Any of the four caught failures leaves null, which is cached just like a successful
     * result. For a static field, the argument passed to getInt is ignored.
     */
    public static Integer getRemovableFlag() {
        if (removableFlagLoaded) {
            return parseRemovableFlag;
        }
        try {
            Class<?> cls = Class.forName("android.content.pm.PackageParser");
            Field declaredField = cls.getDeclaredField("PARSE_IS_REMOVABLE_PREINSTALLED_APK");
            parseRemovableFlag = Integer.valueOf(declaredField.getInt(cls));
        } catch (NoSuchFieldException exc) {
            AppLogger2.logVerbose("BasePackageUtils", "isDelApp error NoSuchFieldException:" + exc.toString());
        } catch (ClassNotFoundException exc2) {
            AppLogger2.logVerbose("BasePackageUtils", "isDelApp error NoSuchFieldException:" + exc2.toString());
        } catch (IllegalAccessException exc3) {
            AppLogger2.logVerbose("BasePackageUtils", "isDelApp error NoSuchFieldException:" + exc3.toString());
        } catch (IllegalArgumentException exc4) {
            AppLogger2.logVerbose("BasePackageUtils", "isDelApp error NoSuchFieldException:" + exc4.toString());
        }
        removableFlagLoaded = true;
        return parseRemovableFlag;
    }

    /**
     * Returns -1 when PackageInfoUtil gives no info for the package.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(packageName, context, 0);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        AppLogger2.logError("BasePackageUtils", "getVersionCode_(Context context, String packageName) ");
        return -1;
    }

    /**
     * Failures, an unknown package included, give an empty string, but a package with no version
     * name still returns its null versionName.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.logError("BasePackageUtils", "getVersionName_(Context context, String packageName) " + e.toString());
            return "";
        } catch (Exception e) {
            AppLogger2.logError("BasePackageUtils", "getVersionName error: " + e.toString());
            return "";
        }
    }

    /**
     * The context is not used. An empty or null name returns false without asking PackageListService.
     */
    public static boolean isPackageExists(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            return InterfaceBusManager.callMethod(PackageListService.class).isInstalled(packageName);
        }
        AppLogger2.logWarning("BasePackageUtils", "package name is empty");
        return false;
    }
}
