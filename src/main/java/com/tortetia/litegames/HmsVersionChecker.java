/*
 * Compares the installed HMS version code with a required minimum.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.agd.core.impl.AgdCoreLog;
import com.huawei.hms.utils.HMSPackageManager;

public class HmsVersionChecker {
    public static boolean isHmsVersionAtLeast(Context context, int requiredMinimalVersion) {
        // Stays -1 if the lookup throws, so the check then passes only for a required version of
        // -1 or lower; for example, a required version of 0 gives false.
        int hmsVersion = -1;
        try {
            HMSPackageManager hmsPackageManager = HMSPackageManager.getInstance(context);
            hmsVersion = hmsPackageManager.getHmsVersionCode();
            AgdCoreLog.INSTANCE.d("HMSPackageUtils", "hmsVersionCode = " + hmsVersion);

        } catch (Exception e) {
            AgdCoreLog.INSTANCE.w("HMSPackageUtils", "getHmsVersionCode failed");
        }
        return hmsVersion >= requiredMinimalVersion;
    }
}
