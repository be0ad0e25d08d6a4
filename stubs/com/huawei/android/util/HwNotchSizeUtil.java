// Stand-in for the device framework's HwNotchSizeUtil: the screen's notch, from Android's
// DisplayCutout of the window in front.
package com.huawei.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.huawei.android.app.DeviceContext;

public final class HwNotchSizeUtil {
    private HwNotchSizeUtil() {
    }

    private static Rect notch() {
        Activity activity = DeviceContext.currentActivity();
        WindowInsets insets = activity == null ? null : activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null || cutout.getBoundingRects().isEmpty()) {
            return null;
        }
        return cutout.getBoundingRects().get(0);
    }

    public static boolean hasNotchInScreen() {
        return notch() != null;
    }

    /** Width and height of the notch in pixels; {0, 0} without one. */
    public static int[] getNotchSize() {
        Rect r = notch();
        return r == null ? new int[] {0, 0} : new int[] {r.width(), r.height()};
    }
}
