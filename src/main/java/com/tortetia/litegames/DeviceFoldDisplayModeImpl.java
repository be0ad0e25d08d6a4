/*
 * Extends DeviceFoldDisplayMode and also implements the fold-screen manager's
 * FoldDisplayModeListener; the constructor only hands the given listener to the superclass.
 */
package com.tortetia.litegames;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.appgallery.aguikit.device.HwFoldDisplayModeListener;
import com.huawei.appgallery.aguikit.device.internal.DeviceFoldDisplayMode;

public class DeviceFoldDisplayModeImpl extends DeviceFoldDisplayMode implements
        HwFoldScreenManagerEx.FoldDisplayModeListener {

    public DeviceFoldDisplayModeImpl(HwFoldDisplayModeListener foldDisplayModeListener) {
        super(foldDisplayModeListener);
    }
}
