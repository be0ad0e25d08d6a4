/*
 * Lazily creates one shared helper under a lock and reports whether status bar tinting is on. The
 * answer comes from one of two system properties, chosen by getMagicSdkInt.
 */
package com.huawei.appgallery.aguikit.device;

import android.os.Build;

import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.tortetia.litegames.DeviceInfo2;
import com.huawei.appgallery.base.os.HwSystemProperties;

public class StatusBarColorHelper {
    private static StatusBarColorHelper instance;
    private static final Object lock = new Object();

    public static StatusBarColorHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new StatusBarColorHelper();
            }
            return instance;
        }
    }

    public boolean isStatusBarTintEnabled() {
        boolean isNewHint;
        // At or above TIRAMISU the newer property is read, below it the older one. Both default to
        // false and are re-read on every call, never cached.
        if (DeviceInfo2.getInstance().getMagicSdkInt() >= Build.VERSION_CODES.TIRAMISU) {
            isNewHint = HwSystemProperties.getBoolean("msc.config.tint", false);
        } else {
            isNewHint = HwSystemProperties.getBoolean("ro.config.hw_tint", false);
        }
        AgUikitLogger.LOGGER.i("StatusBarColor", "isNewHint: " + isNewHint);
        return isNewHint;
    }
}
