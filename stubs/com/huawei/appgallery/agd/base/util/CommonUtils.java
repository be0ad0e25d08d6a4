// Stand-in for the AGD kit's helpers: app presence from Android's PackageManager.
package com.huawei.appgallery.agd.base.util;

import android.content.Context;

import com.huawei.appgallery.agd.common.utils.PackageKit;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean hasAppInstalled(Context context, String packageName) {
        return PackageKit.checkApkInstall(context, packageName);
    }
}
