package com.huawei.quickapp.framework.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class OsVersion {
    private OsVersion() {
    }

    /**
     * Whether the platform is Jelly Bean MR2 (API 18) or later, the first with systrace sections.
     */
    public static boolean isAtLeastJBMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
