/*
 * Wraps PackageManager lookups so that callers test for null instead of catching exceptions. An
 * empty package name or a null context or manager returns null before any call is made. A missing
 * package is logged at info level and any other exception at error level, and both return null.
 * The two-argument getPackageInfo passes flags 0, and the Context overload of getApplicationInfo
 * delegates to the PackageManager overload.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Package and application info lookups that return null instead of throwing when the package is
 * not installed or the package manager fails.
 */
public final class PackageInfoUtil {
    private static final String TAG = "PackageInfoUtil";

    private PackageInfoUtil() {
    }

    /**
     * Same as getPackageInfo(packageName, context, 0).
     */
    public static PackageInfo getPackageInfo(String packageName, Context context) {
        return getPackageInfo(packageName, context, 0);
    }

    public static PackageInfo getPackageInfo(String packageName, Context context, int flags) {
        // Both null and "" names return null here without reaching the package manager.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.logInfo(TAG, "package not found: " + packageName);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "getPackageInfo failed: " + packageName + ", " + e.getMessage());
        }
        return null;
    }

    public static ApplicationInfo getApplicationInfo(String packageName, Context context, int flags) {
        // A null context yields null here; the name and manager checks happen in the
        // PackageManager overload.
        return context == null ? null : getApplicationInfo(packageName, context.getPackageManager(), flags);
    }

    public static ApplicationInfo getApplicationInfo(String packageName, PackageManager packageManager, int flags) {
        if (TextUtils.isEmpty(packageName) || packageManager == null) {
            return null;
        }
        try {
            return packageManager.getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.logInfo(TAG, "application not found: " + packageName);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "getApplicationInfo failed: " + packageName + ", " + e.getMessage());
        }
        return null;
    }
}
