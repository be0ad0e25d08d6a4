// Stand-in for the speed-test SDK's PermissionUtil: whether the app holds permissions.
package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Grants only with a non-null context and every listed permission held; an empty list gives true.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean hasPermission(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
