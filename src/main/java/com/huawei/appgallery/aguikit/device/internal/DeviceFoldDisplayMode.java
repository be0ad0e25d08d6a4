/*
 * Forwards fold display-mode changes to the listener given at construction, or logs a warning when
 * that listener is null.
 */
package com.huawei.appgallery.aguikit.device.internal;

import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.huawei.appgallery.aguikit.device.HwFoldDisplayModeListener;

public class DeviceFoldDisplayMode {

    private static final String TAG = DeviceFoldDisplayMode.class.getSimpleName();
    private HwFoldDisplayModeListener listener;

    public DeviceFoldDisplayMode(HwFoldDisplayModeListener listener) {
        this.listener = listener;
    }

    /**
     * The mode value passes through unchanged; with no listener the event is dropped after
     * logging.
     */
    public void onScreenDisplayModeChange(int paramInt) {
        if (listener != null) {
            listener.onScreenDisplayModeChange(paramInt);
        } else {
            AgUikitLogger.LOGGER.w(TAG, "foldDisplayModeListener is not init, mode = " + paramInt);
        }
    }
}
