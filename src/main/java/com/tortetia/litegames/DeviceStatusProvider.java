package com.tortetia.litegames;

import java.io.File;

/**
 * The device's integrity status and screen shape. Status 0 is normal; 1 means the system has been
 * rooted (an su binary lies in one of the system's binary folders). The status is read once.
 */
public final class DeviceStatusProvider {
    private static final String TAG = "DeviceStatusProvider";

    private static final int STATUS_NORMAL = 0;

    private static final int STATUS_ROOTED = 1;

    private static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"
    };

    private static final DeviceStatusProvider INSTANCE = new DeviceStatusProvider();

    private volatile Integer status;

    private DeviceStatusProvider() {
    }

    public static DeviceStatusProvider getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        if (status == null) {
            status = readStatus();
        }
        return status;
    }

    private static int readStatus() {
        try {
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    AppLogger2.logInfo(TAG, "device status: rooted");
                    return STATUS_ROOTED;
                }
            }
        } catch (SecurityException e) {
            AppLogger2.logError(TAG, "read device status error");
        }
        return STATUS_NORMAL;
    }

    public boolean isAbnormal() {
        return getStatus() != STATUS_NORMAL;
    }

    /**
     * True when the status could be read: the system lets this app look at its binary folders.
     */
    public boolean isSupported() {
        try {
            return new File("/system/bin").canRead();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isNotchScreen() {
        return UiHelper.hasNotch();
    }
}
