package com.huawei.appgallery.aguikit.device;

import android.os.Build;

import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.huawei.appgallery.aguikit.device.internal.DeviceFoldDisplayMode;
import com.tortetia.litegames.DeviceFoldDisplayModeImpl;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.FoldDisplayModeListenerImpl;

/**
 * Fold-screen state of the device: whether it folds and its current display mode as the
 * fold-screen manager reports it (1 full, 2 main). A monitor started with
 * {@link #startMonitorFoldDisplayMode} keeps the mode current. Devices with MagicUI 33 or later use
 * the Honor manager, others the Huawei one.
 */
public class HwFoldScreenDeviceUtils {
    private static final String TAG = "HwFoldScreenDeviceUtils";

    /**
     * -1: not checked yet, 0: not foldable, 1: foldable.
     */
    private static final int DEVICE_TYPE_UNKNOWN = -1;

    private static final int DEVICE_TYPE_FOLDABLE = 1;

    private static final int DEVICE_TYPE_NOT_FOLDABLE = 0;

    private static final HwFoldScreenDeviceUtils INSTANCE = new HwFoldScreenDeviceUtils();

    private int deviceType = DEVICE_TYPE_UNKNOWN;

    /**
     * -1 until the mode is first read or reported.
     */
    private int foldDisplayMode = -1;

    private DeviceFoldDisplayMode displayModeListener;

    public static HwFoldScreenDeviceUtils getInstance() {
        return INSTANCE;
    }

    private static boolean isHonorManager() {
        return DeviceInfo2.getInstance().getMagicSdkInt() >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Asks the fold-screen manager. A missing manager or any failure counts as not foldable.
     */
    public static boolean isFoldable() {
        try {
            return isHonorManager() ? com.hihonor.android.fsm.HwFoldScreenManagerEx.isFoldable()
                    : com.huawei.android.fsm.HwFoldScreenManagerEx.isFoldable();
        } catch (Throwable e) {
            AgUikitLogger.LOGGER.w(TAG, "isFoldable failed: " + e.getClass().getSimpleName());
            return false;
        }
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The manager is asked once; the answer is kept.
     */
    public boolean isFoldableDevice() {
        if (deviceType == DEVICE_TYPE_UNKNOWN) {
            deviceType = isFoldable() ? DEVICE_TYPE_FOLDABLE : DEVICE_TYPE_NOT_FOLDABLE;
        }
        return deviceType == DEVICE_TYPE_FOLDABLE;
    }

    /**
     * The last reported mode, read from the manager while none has been reported; -1 on a device
     * that does not fold.
     */
    public int getFoldDisplayMode() {
        if (foldDisplayMode == -1 && isFoldableDevice()) {
            try {
                foldDisplayMode = isHonorManager() ? com.hihonor.android.fsm.HwFoldScreenManagerEx.getDisplayMode()
                        : com.huawei.android.fsm.HwFoldScreenManagerEx.getDisplayMode();
            } catch (Throwable e) {
                AgUikitLogger.LOGGER.w(TAG, "getDisplayMode failed: " + e.getClass().getSimpleName());
            }
        }
        return foldDisplayMode;
    }

    public void updateDisplayMode(int displayMode) {
        foldDisplayMode = displayMode;
    }

    /**
     * Marks the device foldable and registers the listener with the manager. A listener registered
     * earlier is replaced.
     */
    public void startMonitorFoldDisplayMode(HwFoldDisplayModeListener listener) {
        deviceType = DEVICE_TYPE_FOLDABLE;
        stopMonitorFoldDisplayMode();
        try {
            if (isHonorManager()) {
                FoldDisplayModeListenerImpl honorListener = new FoldDisplayModeListenerImpl(listener);
                com.hihonor.android.fsm.HwFoldScreenManagerEx.registerFoldDisplayMode(honorListener);
                displayModeListener = honorListener;
            } else {
                DeviceFoldDisplayModeImpl huaweiListener = new DeviceFoldDisplayModeImpl(listener);
                com.huawei.android.fsm.HwFoldScreenManagerEx.registerFoldDisplayMode(huaweiListener);
                displayModeListener = huaweiListener;
            }
        } catch (Throwable e) {
            AgUikitLogger.LOGGER.w(TAG, "startMonitorFoldDisplayMode failed: " + e.getClass().getSimpleName());
        }
    }

    public void stopMonitorFoldDisplayMode() {
        if (displayModeListener == null) {
            return;
        }
        try {
            if (displayModeListener instanceof FoldDisplayModeListenerImpl) {
                com.hihonor.android.fsm.HwFoldScreenManagerEx.unregisterFoldDisplayMode(
                        (FoldDisplayModeListenerImpl) displayModeListener);
            } else if (displayModeListener instanceof DeviceFoldDisplayModeImpl) {
                com.huawei.android.fsm.HwFoldScreenManagerEx.unregisterFoldDisplayMode(
                        (DeviceFoldDisplayModeImpl) displayModeListener);
            }
        } catch (Throwable e) {
            AgUikitLogger.LOGGER.w(TAG, "stopMonitorFoldDisplayMode failed: " + e.getClass().getSimpleName());
        }
        displayModeListener = null;
    }
}
