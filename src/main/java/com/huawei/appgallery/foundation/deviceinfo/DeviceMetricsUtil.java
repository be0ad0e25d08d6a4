/*
 * Thin static wrappers over UiHelper that return a dp value converted to pixels for the context,
 * the screen height in pixels and the status bar height, without caching.
 */
package com.huawei.appgallery.foundation.deviceinfo;

import android.content.Context;

import com.tortetia.litegames.UiHelper;

public class DeviceMetricsUtil {
    public static int getDisplayValue(Context context, int jsonValue) {
        return UiHelper.dpToPx(context, jsonValue);
    }

    public static int getDisplayWidth(Context context) {
        return UiHelper.getScreenHeightPixels(context);
    }

    public static int getDisplayHeight(Context context) {
        return UiHelper.getStatusBarHeight(context);
    }
}
