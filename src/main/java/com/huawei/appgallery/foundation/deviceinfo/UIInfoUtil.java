package com.huawei.appgallery.foundation.deviceinfo;

import android.content.Context;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.UiHelper;

/**
 * UIInfoUtil.java
 */
public class UIInfoUtil {
    /**
     * getStatusBarHeight
     *
     * @param context Context
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        // All methods here only forward to UiHelper or ScreenUiHelper, so their results follow
        // whatever those helpers cache.
        return UiHelper.getStatusBarHeight(context);
    }

    /**
     * getScreenHeight
     *
     * @param context Context
     * @return int
     */
    public static int getScreenHeight(Context context) {
        return UiHelper.getScreenHeightPixels(context);
    }

    /**
     * getScreenWidth
     *
     * @param context Context
     * @return int
     */
    public static int getScreenWidth(Context context) {
        // Width comes from ScreenUiHelper while height comes from UiHelper.
        // DeviceInfoUtil.resetDeviceInfo refreshes both after a fold change.
        return ScreenUiHelper.getScreenWidth(context);
    }

    /**
     * dp2px
     *
     * @param context Context
     * @param dpValue dp value
     * @return int
     */
    public static int dp2px(Context context, int dpValue) {
        // Takes whole dp values. Callers with fractional dp must round before calling.
        return UiHelper.dpToPx(context, dpValue);
    }

    /**
     * 获取完全的屏幕宽度
     * @param context
     * @return totalWidth
     */
    public static int getTotalWidth(Context context) {
        return UiHelper.getScreenWidth(context);
    }

    /**
     * 获取toolbar的文字能改用的宽度
     * @param context content
     * @return toolbar text width
     */
    public static int getToolbarWidth(Context context) {
        return UiHelper.getToolbarWidth(context);
    }

    /**
     * 获取toolbar的文字能改用的宽度
     * @param context content
     * @param distinct include width
     * @return toolbar text width
     */
    public static int getToolbarWidth(Context context,int distinct) {
        return UiHelper.getToolbarWidth(context,distinct);
    }
}
