/*
 * Adapts the fold screen manager's display-mode listener interface onto the app gallery's fold
 * display mode handling, which does the actual work through its parent class.
 */
package com.tortetia.litegames;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.huawei.appgallery.aguikit.device.HwFoldDisplayModeListener;
import com.huawei.appgallery.aguikit.device.internal.DeviceFoldDisplayMode;

public class FoldDisplayModeListenerImpl extends DeviceFoldDisplayMode implements HwFoldScreenManagerEx.FoldDisplayModeListener {
    /**
     * Hands the wrapped listener to the parent constructor.
     */
    public FoldDisplayModeListenerImpl(HwFoldDisplayModeListener hwFoldDisplayModeListener) {
        super(hwFoldDisplayModeListener);
    }
}
