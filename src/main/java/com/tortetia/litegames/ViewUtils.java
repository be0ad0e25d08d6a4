package com.tortetia.litegames;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ViewUtils {
    /**
     * True in landscape, or on any pad whatever its orientation. It reads the application
     * context's configuration, not an Activity's.
     */
    public static boolean isLandscapeOrPad() {
        Configuration configuration = ApplicationWrapper.getInstance().getContext().getResources().getConfiguration();
        return Configuration.ORIENTATION_LANDSCAPE == configuration.orientation || DeviceInfoUtil.isPad();
    }

    public static int measureTextWidth(TextView textView, String text) {
        if (textView == null || StringUtils.isEmpty(text)) {
            return 0;
        }
        // The text width is truncated before padding is added. For example, 41.7 px of text with 8
        // px padding on each side gives 57. A null view or empty string gives 0.
        return ((int) textView.getPaint().measureText(text)) + textView.getPaddingLeft() + textView.getPaddingRight();
    }

    /**
     * Makes the view focusable, also in touch mode, and moves the focus to it, so that no other
     * view (such as a search box) keeps it.
     */
    public static void requestFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
