/*
 * Color helpers: a luminance test for dark colors and a default color chosen by process and
 * whitelist.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.graphics.Color;

import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.core.QuickAppInfo;
import com.huawei.fastapp.core.R;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastsdk.IFastAppWhiteList;

public abstract class ColorUtils {
    /**
     * Ignores alpha and weights the channels 0.299/0.587/0.114. White scores 255 and is not dark;
     * 0x808080 scores 128 and is dark.
     */
    public static boolean isDarkColor(int colorValue) {
        int red = (colorValue & 0xff0000) >> 16;
        int green = (colorValue & 0x00ff00) >> 8;
        int blue = (colorValue & 0x0000ff);
        double grayLevel = red * 0.299 + green * 0.587 + blue * 0.114;
        int darkThreshold = 192;
        return grayLevel < darkThreshold;
    }

    /**
     * In the main process: transparent if the whitelist check passes, else default_color.
     * Elsewhere: default_color unless getUsingEyelash() is 2. A null context gives transparent.
     */
    public static int getDefaultColor(Context context) {
        int defaultColor = Color.TRANSPARENT;
        if (context != null && context.getPackageName().equals(ProcessUtils.getCurrentProcessName(context))) {
            IFastAppWhiteList listUtil = WhitelistUtilProxy.getWhitelistUtil();
            if (listUtil != null && listUtil.checkInListByKey("f_r_a_i", "all")) {
                return Color.TRANSPARENT;
            }
            defaultColor = context.getResources().getColor(R.color.default_color);
        } else if (QuickAppInfo.getInstance().getUsingEyelash() != 2 &&
                context != null) {
            defaultColor = context.getResources().getColor(R.color.default_color);
        }

        return defaultColor;
    }
}
