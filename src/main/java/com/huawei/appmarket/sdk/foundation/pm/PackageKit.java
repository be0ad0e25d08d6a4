package com.huawei.appmarket.sdk.foundation.pm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Package manager look-ups that answer null (or false) instead of throwing when a package is not
 * installed or the package manager fails.
 */
public final class PackageKit {
    private static final String TAG = "PackageKit";

    private PackageKit() {
    }

    public static PackageInfo getPackageInfo(String packageName, Context context) {
        return getPackageInfo(packageName, context, 0);
    }

    public static PackageInfo getPackageInfo(String packageName, Context context, int flags) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            HiAppLog.w(TAG, "getPackageInfo failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    public static ApplicationInfo getApplicationInfoSafe(String packageName, Context context, int flags) {
        return context == null ? null : getApplicationInfoSafe(packageName, context.getPackageManager(), flags);
    }

    public static ApplicationInfo getApplicationInfoSafe(String packageName, PackageManager packageManager,
            int flags) {
        if (TextUtils.isEmpty(packageName) || packageManager == null) {
            return null;
        }
        try {
            return packageManager.getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            HiAppLog.w(TAG, "getApplicationInfo failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * @return whether the package is installed on the device.
     */
    public static boolean checkApkInstall(Context context, String packageName) {
        return getPackageInfo(packageName, context) != null;
    }

    /**
     * Lists the installed packages.
     *
     * @param nullOnError when true a failing package manager gives null, else an empty list.
     */
    public static List<PackageInfo> getInstalledPackages(Context context, boolean nullOnError) {
        try {
            return context.getPackageManager().getInstalledPackages(0);
        } catch (RuntimeException e) {
            HiAppLog.w(TAG, "getInstalledPackages failed: " + e.getClass().getSimpleName());
            return nullOnError ? null : new ArrayList<>();
        }
    }
}
