// Stand-in for the device framework's ImmersionStyle: which foreground suits a background colour,
// 0 (light) on a dark colour and 1 (dark) on a light one, by the colour's luminance.
package com.huawei.android.immersion;

import android.graphics.Color;

public final class ImmersionStyle {
    private ImmersionStyle() {
    }

    public static int getSuggestionForgroundColorStyle(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.5 ? 0 : 1;
    }
}
