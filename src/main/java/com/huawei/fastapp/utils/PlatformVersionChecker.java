/*
 * Decides whether a platform version code is newer than the minimum 1078, accepting two encodings.
 */
package com.huawei.fastapp.utils;

/**
 * 快应用平台版本工具类
 */
public class PlatformVersionChecker {
    /**
     * 校验平台版本号，是否支持快应用新特性
     *
     * @param platformVersionCode 平台版本号
     * @return if true: supported | if false unsupported
     */
    public static boolean isPlatformVersionSupported(int platformVersionCode) {
        int minVersionCode = 1078;
        FastLogUtils.d("VersionUtils", "min platform version code = " + platformVersionCode);
        // Codes above 1000000 compare their value divided by 1000 with 1078, and any nonzero last
        // three digits also pass: 1078001 is accepted, 1078000 is not. Smaller codes must exceed
        // 1078.
        boolean is877Version = platformVersionCode > 1000000
                && (platformVersionCode / 1000 > minVersionCode || platformVersionCode % 1000 > 0);
        boolean isNormalHigherVersion = platformVersionCode <= 1000000
                && platformVersionCode > minVersionCode;
        return is877Version || isNormalHigherVersion;
    }
}
