/*
 * Text width helpers for a TextView: one returns the raw measured width, the other a padded width
 * clamped to a range.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.appgallery.foundation.deviceinfo.DeviceMetricsUtil;

public class TextWidthUtil {
    public static int computeTextWidth(Context context, TextView textView, String text) {
        // The result is the measured text plus the padding from the 16 value, kept between the 64
        // and 90 values. For example, if these come out as 32, 128 and 180, text of 60 gives 92,
        // raised to 128, and text of 200 gives 232, capped at 180. A null view or empty text
        // yields the padding alone, clamped.
        int largePic90 = DeviceMetricsUtil.getDisplayValue(context, 90);
        int smallPic64 = DeviceMetricsUtil.getDisplayValue(context, 64);
        int margin16 = DeviceMetricsUtil.getDisplayValue(context, 16);
        if (textView != null && !TextUtils.isEmpty(text)) {
            margin16 += (int) textView.getPaint().measureText(text);
        }
        if (margin16 > largePic90) {
            return largePic90;
        }
        return margin16 < smallPic64 ? smallPic64 : margin16;
    }

    /**
     * The width in pixels that text takes in the paint of textView; 0 for a null view or empty text.
     */
    public static int measureTextWidth(TextView textView, String text) {
        if (textView == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return (int) textView.getPaint().measureText(text);
    }
}
