package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Finds the launcher (home screen) of the device.
 */
public final class LauncherUtils {
    private LauncherUtils() {
    }

    /**
     * Package of the default home activity, or null when none resolves or the user has not picked
     * a default among several launchers.
     */
    public static String getLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            AppLogger2.logWarning("LauncherUtils", "no launcher resolved");
            return null;
        }
        String packageName = resolveInfo.activityInfo.packageName;
        // The system resolver stands for an undecided choice between launchers.
        if ("android".equals(packageName)) {
            return null;
        }
        return packageName;
    }
}
