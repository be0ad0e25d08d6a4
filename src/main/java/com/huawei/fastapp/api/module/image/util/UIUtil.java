package com.huawei.fastapp.api.module.image.util;

import android.content.Context;

/**
 * Unit conversions for the crop view.
 */
public class UIUtil {

    private UIUtil() {
    }

    /**
     * Convert dp to px with the display density.
     */
    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }
}
