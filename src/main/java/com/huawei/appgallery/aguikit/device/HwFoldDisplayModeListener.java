package com.huawei.appgallery.aguikit.device;

import com.huawei.appgallery.aguikit.AgUikitLogger;

public class HwFoldDisplayModeListener {
    /**
     * Logs each new mode and forwards it unchanged to FoldDisplayModeHelper.
     */
    public void onScreenDisplayModeChange(int displayMode) {
        AgUikitLogger.LOGGER.d("HwFoldDisplayModeListener", "onScreenDisplayModeChange: the displayMode=" + displayMode);
        FoldDisplayModeHelper.getInstance().updateDisplayMode(displayMode);
    }
}
