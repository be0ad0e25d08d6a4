package com.tortetia.litegames;

import android.content.Context;
import android.provider.Settings;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Reads how the device is navigated. The other device facts (model, versions, locale) are in
 * com.huawei.fastapp.app.utils.DeviceUtils.
 */
public final class DeviceInfoUtils2 {
    private static final String TAG = "DeviceInfoUtils";

    /**
     * Huawei setting: 1 when the system navigation bar is replaced by full-screen gestures.
     */
    private static final String SECURE_GESTURE_NAVIGATION = "secure_gesture_navigation";

    /**
     * Android setting since Q: 2 means gesture navigation.
     */
    private static final String NAVIGATION_MODE = "navigation_mode";

    private static final int NAVIGATION_MODE_GESTURAL = 2;

    private DeviceInfoUtils2() {
    }

    /**
     * Whether the user navigates with full-screen gestures instead of a navigation bar. Pages are
     * then shown immersive, since no bar takes space at the bottom.
     *
     * @param context any context; null gives false
     * @return true if either the Huawei or the Android setting reports gesture navigation
     */
    public static boolean isFullScreenGesture(Context context) {
        if (context == null) {
            return false;
        }
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), SECURE_GESTURE_NAVIGATION, 0) == 1) {
                return true;
            }
            return Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_MODE, 0)
                == NAVIGATION_MODE_GESTURAL;
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG, "isFullScreenGesture: cannot read settings");
            return false;
        }
    }
}
