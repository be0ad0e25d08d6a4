/*
 * Passes the listener to DeviceFoldDisplayMode and declares the HwFoldScreenManagerEx fold display
 * mode listener interface, adding nothing beyond the constructor.
 */
package com.tortetia.litegames;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.appgallery.aguikit.device.HwFoldDisplayModeListener;
import com.huawei.appgallery.aguikit.device.internal.DeviceFoldDisplayMode;

public class FoldDisplayMode extends DeviceFoldDisplayMode implements HwFoldScreenManagerEx.FoldDisplayModeListener {
    public FoldDisplayMode(HwFoldDisplayModeListener hwFoldDisplayModeListener) {
        super(hwFoldDisplayModeListener);
    }
}
