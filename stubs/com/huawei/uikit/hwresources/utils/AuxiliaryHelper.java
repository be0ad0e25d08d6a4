// Stand-in for the UI widget SDK's AuxiliaryHelper: the user's font scale from the system
// settings (1.0 when it cannot be read).
package com.huawei.uikit.hwresources.utils;

import android.content.Context;
import android.provider.Settings;

public final class AuxiliaryHelper {
    private AuxiliaryHelper() {
    }

    public static float getFontSize(Context context) {
        if (context == null) {
            return 1.0f;
        }
        return Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE,
            context.getResources().getConfiguration().fontScale);
    }
}
