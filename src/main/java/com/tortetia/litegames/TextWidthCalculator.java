package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public class TextWidthCalculator {

    /**
     * Returns text width plus dp2px(16), clamped to the range dp2px(64) to dp2px(90). If dp2px() gave 32, 128 and
     * 180, a width of 60 would give 92 and be kept, and 200 would give 232 and be cut to 180. A
     * null view or empty text counts as width 0.
     */
    public static int measureTextWidth(Context context, TextView textView, String text) {
        int textPadding = 16;
        int maxTextWidth = com.huawei.appgallery.foundation.deviceinfo.DimensionUtil.dp2px(context, 90);
        int minTextWidth = com.huawei.appgallery.foundation.deviceinfo.DimensionUtil.dp2px(context, 64);
        int totalPadding = com.huawei.appgallery.foundation.deviceinfo.DimensionUtil.dp2px(context, textPadding);
        int measuredTextWidth = 0;
        if (null != textView && !TextUtils.isEmpty(text)) {
            measuredTextWidth = (int) textView.getPaint().measureText(text);
        }
        int fullWidth = measuredTextWidth + totalPadding;
        if (fullWidth > maxTextWidth) {
            return maxTextWidth;
        } else if (fullWidth < minTextWidth) {
            return minTextWidth;
        } else {
            return fullWidth;
        }
    }
}
