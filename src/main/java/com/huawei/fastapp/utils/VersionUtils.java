/*
 * Tells whether a platform version code is above MAX_PLATFORM_VERSION, accepting both a short code
 * and a long code scaled by 1000.
 */
package com.huawei.fastapp.utils;

public class VersionUtils {
    private static final String TAG = "VersionUtils";
    public static final int MAX_PLATFORM_VERSION = 1078;

    public static boolean isVersionAboveLimit(int versionCode) {
        FastLogUtils.d(TAG, "min platform version code = " + versionCode);
        // A long code is read as major*1000 + minor: 1078001 splits into 1078 and 1 and is above
        // the limit, while 1078000 is not. A short code is compared directly, so 1079 is above and
        // 1078 is not.
        if (versionCode > 1000000) {
            return versionCode / 1000 > MAX_PLATFORM_VERSION
                    || (versionCode / 1000 == MAX_PLATFORM_VERSION && versionCode % 1000 > 0);
        } else {
            return versionCode > MAX_PLATFORM_VERSION;
        }
    }
}
