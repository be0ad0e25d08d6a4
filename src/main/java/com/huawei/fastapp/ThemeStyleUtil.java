package com.huawei.fastapp;

import android.os.Build;

/**
 * Picks the theme that a package runs with.
 */
public final class ThemeStyleUtil {
    private ThemeStyleUtil() {
    }

    /**
     * A package that names its theme keeps it. One that names none (0) gets the platform default
     * of its SDK level: Theme before Honeycomb, Holo before Ice Cream Sandwich, DeviceDefault
     * before Nougat, and DeviceDefault Light with a dark action bar from Nougat on.
     *
     * @param themeResId the theme of the package's manifest, or 0
     * @param sdkVersion the SDK level to resolve for
     * @return the theme resource id
     */
    public static int resolveTheme(int themeResId, int sdkVersion) {
        if (themeResId != 0) {
            return themeResId;
        }
        if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            return android.R.style.Theme;
        }
        if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return android.R.style.Theme_Holo;
        }
        if (sdkVersion < Build.VERSION_CODES.N) {
            return android.R.style.Theme_DeviceDefault;
        }
        return android.R.style.Theme_DeviceDefault_Light_DarkActionBar;
    }
}
