/*
 * Reads the integer system property ro.build.magic_api_level once when the class loads, defaulting
 * to 0 when it is absent, and reports support when it is at least 33.
 */
package com.huawei.fastapp.app.utils;

import android.os.SystemProperties;

public class MagicUtils {
    private static final String TAG = "MagicUtils";

    private static final int MAGIC_LEVEL_DEFAULT = 0;

    public static final int MAGIC_API_LEVEL_REQUIRED = 33;

    private static int magicApiLevel = SystemProperties.getInt("ro.build.magic_api_level", MAGIC_LEVEL_DEFAULT);

    public static boolean isMagicApiLevelSupported() {
        if (magicApiLevel >= MAGIC_API_LEVEL_REQUIRED) {
            return true;
        }
        return false;
    }

    public static int getMagicApiLevel() {
        return magicApiLevel;
    }
}
