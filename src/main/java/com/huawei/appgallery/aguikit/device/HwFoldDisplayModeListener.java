package com.huawei.appgallery.aguikit.device;

import com.huawei.appgallery.aguikit.AgUikitLogger;

public class HwFoldDisplayModeListener {
    /**
     * Logs each new mode and forwards it unchanged to HwFoldScreenDeviceUtils.
     */
    public void onScreenDisplayModeChange(int displayMode) {
        AgUikitLogger.LOGGER.d("HwFoldDisplayModeListener", "onScreenDisplayModeChange: the displayMode=" + displayMode);
        HwFoldScreenDeviceUtils.getInstance().updateDisplayMode(displayMode);
    }
}
