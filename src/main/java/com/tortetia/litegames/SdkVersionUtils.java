package com.tortetia.litegames;

import android.os.Build;

/**
 * Checks for platform APIs that depend on the SDK level.
 */
public final class SdkVersionUtils {
    private SdkVersionUtils() {
    }

    /**
     * Bitmap.getByteCount exists from API 12 (Honeycomb MR1) on.
     */
    public static boolean isByteCountSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
