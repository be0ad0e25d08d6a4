package com.huawei.appgallery.aguikit.device;

import android.content.Context;
import android.provider.Settings;

import com.huawei.appgallery.aguikit.AgUikitApplicationWrap;

/**
 * Reads the system's auto-rotate setting.
 */
public class ScreenRotationHelper {
    private static final ScreenRotationHelper INSTANCE = new ScreenRotationHelper();

    public static ScreenRotationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True when the screen turns with the device; false when it is locked or unknown.
     */
    public boolean isRotationEnabled() {
        Context context = AgUikitApplicationWrap.getInstance().getContext();
        if (context == null) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }
}
