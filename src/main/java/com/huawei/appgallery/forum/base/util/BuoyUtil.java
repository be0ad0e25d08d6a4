/*
 * Sizes a buoy panel as a fraction of screen width, half when BaseUtil.isHorizontal() is true and
 * 80% otherwise, then subtracts the default start and end spaces to get the content width.
 */
package com.huawei.appgallery.forum.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

public final class BuoyUtil {
    private static final float BUOY_LAND_WIDTH_RATIO = 0.5f;
    private static final float BUOY_PORT_WIDTH_RATIO = 0.8f;

    public static int getBuoyContentWidth(Context context) {
        return getBuoyWidth(context) - ScreenUiHelper.getDefaultStartSpace(context)
                - ScreenUiHelper.getDefaultEndSpace(context);
    }

    public static int getBuoyWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Orientation comes from the app-wide check, not the passed context; for example, 1080 px
        // in portrait gives 864.
        return (int) (BaseUtil.isHorizontal() ? metrics.widthPixels * BUOY_LAND_WIDTH_RATIO : metrics.widthPixels *
                BUOY_PORT_WIDTH_RATIO);
    }
}
