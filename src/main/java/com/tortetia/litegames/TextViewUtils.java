/*
 * Helpers for reading whether the app is in landscape layout and for measuring how wide a TextView
 * must be to hold a string.
 */
package com.tortetia.litegames;

import android.content.res.Configuration;
import android.widget.TextView;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;

public class TextViewUtils {

    /**
     * A folded device counts as landscape even when the configuration reports portrait.
     */
    public static boolean isLandscape() {
       return Configuration.ORIENTATION_LANDSCAPE
                == ApplicationWrapper.getInstance().getContext().getResources().getConfiguration().orientation || DeviceInfoUtil2.isFolded();

    }

    /**
     * Returns 0 for a null view or a blank message. Otherwise the measured text width is
     * truncated, then both paddings are added, so 120.7 with 8 and 8 padding gives 136.
     */
    public static int measureTextWidth(TextView textView, String msg) {
        if (textView == null || StringUtils.isBlank(msg)) {
            return 0;
        }
        return (int) textView.getPaint().measureText(msg) + textView.getPaddingLeft() + textView.getPaddingRight();
    }
}
