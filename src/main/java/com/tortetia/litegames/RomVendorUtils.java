/*
 * Guesses the device vendor from the Build manufacturer or brand, compared ignoring case, or from
 * a vendor system property being non-empty. Each call reads these values afresh, with no caching.
 */
package com.tortetia.litegames;

import android.os.Build;
import android.text.TextUtils;

public class RomVendorUtils {
    /**
     * The Honor and Huawei checks use the same property test, so on a device where that property
     * is set, both methods return true.
     */
    public static boolean isHonor() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR")
            || Build.BRAND.equalsIgnoreCase("HONOR")
            || !TextUtils.isEmpty(PropertyUtil.getSystemProperty("ro.build.version.emui"));
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
            || Build.BRAND.equalsIgnoreCase("HUAWEI")
            || !TextUtils.isEmpty(PropertyUtil.getSystemProperty("ro.build.version.emui"));
    }

    public static boolean isXiaomi() {
        // A REDMI brand also counts as Xiaomi here.
        return Build.MANUFACTURER.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("XIAOMI")
            || Build.BRAND.equalsIgnoreCase("REDMI") || !TextUtils.isEmpty(PropertyUtil.getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isOppo() {
        // A REALME brand also counts as Oppo here.
        return Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("OPPO")
            || Build.BRAND.equalsIgnoreCase("REALME") || !TextUtils.isEmpty(PropertyUtil.getSystemProperty("ro.build.version.opporom"));
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("VIVO")
            || !TextUtils.isEmpty(PropertyUtil.getSystemProperty("ro.vivo.os.version"));
    }
}
