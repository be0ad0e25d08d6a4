/*
 * Forwards each device and screen measurement request as a single static call to a UI helper
 * library.
 */
package com.huawei.appgallery.foundation.deviceinfo;

import android.content.Context;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.UiHelper;

/**
 * Static pass-throughs to ColumnUtils, ScreenUiHelper and UiHelper. Nothing is cached or adjusted here, so
 * each call reflects whatever those helpers return.
 */
public class DeviceDimensionUtil {
    public static int getStatusBarHeight(Context context) {
        return UiHelper.getStatusBarHeight(context);
    }

    /**
     * The dimension is looked up by resource id through UiHelper alone, and the context argument
     * is not passed on.
     */
    public static int getDimensionByResId(Context context, int resId) {
        return UiHelper.getDimensionPixelSize(resId);
    }

    /**
     * The height is read from the context's Resources rather than from the context itself.
     */
    public static int getNavigationBarHeight(Context context) {
        return UiHelper.getNavigationBarHeight(context.getResources());
    }

    /**
     * The dp value is converted to whole pixels by UiHelper.
     */
    public static int getDimensionPx(Context context, int dp) {
        return UiHelper.dpToPx(context, dp);
    }

    /**
     * Width comes from ScreenUiHelper while height comes from UiHelper, so the two sizes are
     * measured by different helpers.
     */
    public static int getScreenWidth(Context context) {
        return ScreenUiHelper.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return UiHelper.getScreenHeight(context);
    }

    /**
     * Passes 0 as the second argument to ColumnUtils.getContentWidth.
     */
    public static int getContentWidth(Context context) {
        return ColumnUtils.getContentWidth(context, 0);
    }
}
