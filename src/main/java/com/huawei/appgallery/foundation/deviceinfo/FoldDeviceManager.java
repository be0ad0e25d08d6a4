/*
 * Sets up fold tracking while FoldScreenHelper's foldable state is still -1: a device that
 * supports fold display gets a display-mode listener registered, and any other device is set to
 * state 0, so the check is not repeated for it.
 */
package com.huawei.appgallery.foundation.deviceinfo;

import com.huawei.appgallery.aguikit.device.FoldScreenHelper;

public class FoldDeviceManager {
    public static void initFoldListener() {
        if (FoldScreenHelper.getInstance().getFoldableState() == -1) {
            if (FoldScreenHelper.isFoldDisplaySupported()) {
                FoldScreenHelper.getInstance().registerDisplayModeListener(new HwFoldDeviceDisplayModeListener());
            } else {
                FoldScreenHelper.getInstance().setFoldableState(0);
            }
        }
    }

    public static void refreshFoldState() {
        FoldScreenHelper.getInstance().refreshFoldState();
    }
}
