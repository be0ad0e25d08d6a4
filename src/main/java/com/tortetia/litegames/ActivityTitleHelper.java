/*
 * Gives activities one static entry point that forwards title-layout padding, optionally including
 * top padding, to the AppGallery DeviceLayoutUtil helper.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.huawei.appgallery.aguikit.device.DeviceLayoutUtil;

public final class ActivityTitleHelper {
    @SuppressLint({"NewApi"})
    public static void adjustTitleLayout(Activity activity, int viewResId, View titleLayout, boolean needTopPadding) {
        // Arguments pass through unchanged, so all padding behaviour comes from DeviceLayoutUtil.
        DeviceLayoutUtil.setTitleLayoutPadding(activity, viewResId, titleLayout, needTopPadding);
    }
}
