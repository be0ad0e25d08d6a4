package com.huawei.appgallery.foundation.deviceinfo;

import android.content.Context;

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

}
