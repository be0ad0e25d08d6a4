package com.huawei.appmarket.sdk.foundation.utils;

import android.os.Build;

/**
 * Android platform version checks.
 */
public final class VersionInfo {
    private VersionInfo() {
    }

    /**
     * @return true when the device runs Android 4.1 (Jelly Bean) or later.
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
