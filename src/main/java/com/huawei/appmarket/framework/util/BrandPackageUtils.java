package com.huawei.appmarket.framework.util;

import android.os.Build;

import com.tortetia.litegames.FallbackTextResolver;

/**
 * System apps ship under other package names on Honor-branded devices: this gives the name that
 * the device's brand uses.
 */
public final class BrandPackageUtils {
    private static final String HONOR = "HONOR";

    private BrandPackageUtils() {
    }

    /**
     * @param packageName the package name on Huawei devices.
     * @return the Honor package of the same app on an Honor device when it has one, else the name
     *     given.
     */
    public static String getPkgByBrand(String packageName) {
        if (HONOR.equalsIgnoreCase(Build.BRAND) || HONOR.equalsIgnoreCase(Build.MANUFACTURER)) {
            return FallbackTextResolver.getInstance().resolveOrSelf(packageName);
        }
        return packageName;
    }
}
