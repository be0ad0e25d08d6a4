/*
 * Registers a HwFoldDeviceDisplayModeListener with FoldScreenManager only while the fold state is
 * still -1; without fold support it sets the state to 0 instead, so repeat calls skip
 * registration. Unregistering delegates directly.
 */
package com.huawei.appgallery.foundation.deviceinfo;

import com.huawei.appgallery.aguikit.device.FoldScreenManager;

public class FoldDisplayModeHelper {
    public static void registerFoldListener() {
        if (FoldScreenManager.getInstance().getFoldState() == -1) {
            if (FoldScreenManager.isFoldSupported()) {
                FoldScreenManager.getInstance().registerDisplayModeListener(new HwFoldDeviceDisplayModeListener());
            } else {
                FoldScreenManager.getInstance().setFoldState(0);
            }
        }
    }

    public static void unregisterFoldListener() {
        FoldScreenManager.getInstance().unregisterDisplayModeListener();
    }
}
