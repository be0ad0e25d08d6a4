package com.tortetia.litegames;

import android.content.Context;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * The layout mode of a window, as the column count of its grid: 4 on a phone, 8 on a folded-out
 * or small tablet screen, 12 on a large screen.
 */
public final class DeviceModeUtils {
    private DeviceModeUtils() {
    }

    public static int getDeviceMode(Context context) {
        return new HwColumnSystem(context).getTotalColumnCount();
    }
}
