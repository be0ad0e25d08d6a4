/*
 * Queries HMSPackageManager for the installed HMS package name and version code, and turns any
 * exception into a neutral result instead of letting it propagate.
 */
package com.huawei.appmarket.support.util;

import android.content.Context;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.hms.utils.HMSPackageManager;

public class HMSPackageUtils {
    private static final String TAG = "HMSPackageUtils";

    public static String getHmsPackageName(Context context) {
        String hmsPackageName = null;
        try {
            hmsPackageName = HMSPackageManager.getInstance(context).getHMSPackageName();
            HiAppLog.d(TAG, "hmsPackageName = " + hmsPackageName);
        } catch (Exception e) {
            HiAppLog.w(TAG, "getHmsPackageName fail");
        }

        // Returns "" rather than null when the lookup failed or StringUtils.isBlank accepts the
        // name.
        if (StringUtils.isBlank(hmsPackageName)) {
            return "";
        } else {
            return hmsPackageName;
        }
    }

    public static boolean hasInstalledTargetVersion(Context context, int targetVer) {
        // The -1 stays when the lookup throws, so the check then fails for any target of 0 or
        // more; for example, an installed code of 5 passes a target of 5 but not a target of 6.
        int hmsVerCode = -1;
        try {
            hmsVerCode = HMSPackageManager.getInstance(context).getHmsVersionCode();
            HiAppLog.d(TAG, "hmsVersionCode = " + hmsVerCode);
        } catch (Exception e) {
            HiAppLog.w(TAG, "getHmsVersionCode failed");
        }
        return hmsVerCode >= targetVer;
    }
}
