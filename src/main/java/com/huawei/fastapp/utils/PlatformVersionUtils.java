/*
 * Logs a minimum platform version code and compares it with 1078 in two formats.
 */
package com.huawei.fastapp.utils;

public class PlatformVersionUtils {


    /**
     * 判断最小平台版本号是否高于1078。
     *
     * @param platformVersion 最小平台版本号
     * @return 如果版本号高于1078返回true
     */
    public static boolean isPlatformVersionSupported(int platformVersion) {
        FastLogUtils.d("VersionUtils", "min platform version code = " + platformVersion);

        // Codes above one million are split by thousands: 1078001 gives 1078 and 1 and passes,
        // while 1078000 fails.
        if (platformVersion > 1000000) {
            return platformVersion / 1000 > 1078
                    || (platformVersion / 1000 == 1078 && platformVersion % 1000 > 0);
        } else {
            return !(platformVersion <= 1078);
        }
    }
}
