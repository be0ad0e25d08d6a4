/*
 * Checks whether the installed HMS core version code reaches a given minimum.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.agd.core.impl.AgdCoreLog;
import com.huawei.hms.utils.HMSPackageManager;

public class HmsPackageUtils {
    public static boolean isHmsVersionAtLeast(Context context, int oldCode) {
        // Stays -1 if the lookup throws, so the check then fails for any minimum above -1; for
        // example, a minimum of 0 gives false.
        int versionCode = -1;
        try {
            versionCode = HMSPackageManager.getInstance( context ).getHmsVersionCode();
            AgdCoreLog.INSTANCE.d("HMSPackageUtils", "hmsVersionCode = " + versionCode);
        } catch (Exception e) {
            AgdCoreLog.INSTANCE.w("HMSPackageUtils", "getHmsVersionCode failed");
        }
        return versionCode >= oldCode;
    }
}
