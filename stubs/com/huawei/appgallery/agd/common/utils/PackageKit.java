// Stand-in for the AGD kit's package helper: asks Android's PackageManager.
package com.huawei.appgallery.agd.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class PackageKit {
    private PackageKit() {
    }

    /**
     * Whether the package is installed on this device.
     */
    public static boolean checkApkInstall(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
