/*
 * Starts fold display mode monitoring only while the device type is still unknown (-1). Foldable
 * devices register a HwFoldDeviceDisplayModeListener; other devices are set to type 0.
 */
package com.huawei.appgallery.foundation.deviceinfo;

import com.huawei.appgallery.aguikit.device.HwFoldScreenDeviceUtils;

public class HwFoldScreenDeviceManager {
    public static void startMonitorFoldDisplayMode() {
        // -1: 设备类型未知
        if (HwFoldScreenDeviceUtils.getInstance().getDeviceType() == -1) {
            if (HwFoldScreenDeviceUtils.isFoldable()) {
                HwFoldScreenDeviceUtils.getInstance().startMonitorFoldDisplayMode(new HwFoldDeviceDisplayModeListener());
            } else {
                // Once the type is set to 0 it is no longer -1, so later start calls do nothing.
                HwFoldScreenDeviceUtils.getInstance().setDeviceType(0);
            }
        }
    }

    public static void stopMonitorFoldDisplayMode() {
        HwFoldScreenDeviceUtils.getInstance().stopMonitorFoldDisplayMode();
    }
}
