package com.huawei.appgallery.foundation.deviceinfo;

import android.content.Context;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.UiHelper;

/**
 * Static helpers that delegate each call to UiHelper (the usable width to ScreenUiHelper) and return its result unchanged.
 */
public class DimensionUtil {

    //转换dp为px
    public static int dp2px(Context context, int dp) {
        return UiHelper.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return UiHelper.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return UiHelper.getScreenHeight(context);
    }

    public static int getUsableScreenWidth(Context context) {
        return ScreenUiHelper.getScreenWidth(context);
    }

    /**
     * The width of a tool bar icon: two columns of the column system with the gutter between them.
     */
    public static int getToolBarIconWidth(Context context) {
        return (int) (2 * ColumnUtils.getSingleColumnWidth(context) + ColumnUtils.getGutter(context));
    }

}
