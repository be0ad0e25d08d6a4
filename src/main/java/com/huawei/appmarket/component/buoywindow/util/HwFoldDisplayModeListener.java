package com.huawei.appmarket.component.buoywindow.util;

import com.huawei.android.fsm.HwFoldScreenManagerEx;

/**
 * Adapts the fold-screen display mode listener to the plain callback used by
 * HwFoldScreenDeviceSupport.
 */
public class HwFoldDisplayModeListener implements HwFoldScreenManagerEx.FoldDisplayModeListener {
    private HwFoldScreenDeviceSupport.IModeChangeCallback mCallback;

    public HwFoldDisplayModeListener(HwFoldScreenDeviceSupport.IModeChangeCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onScreenDisplayModeChange(int displayMode) {
        if(mCallback != null) {
            mCallback.screenModeChanged();
        }
    }
}
