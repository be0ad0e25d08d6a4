package com.huawei.quickgame.quickmodule.utils;

import android.content.Context;
import android.widget.Toast;

import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.utils.HostUtil;
import com.tortetia.litegames.MediaPlayerHolder;

public class ToastHelper {
    /**
     * showSdkToast
     *
     * @param context Context
     * @param resId int
     * @param duration int
     * @param isHms boolean
     * @return Toast
     */
    public static Toast showSdkToast(Context context, int resId, int duration, boolean isHms) {
        boolean isHostAppTypeSet = HostUtil.isHostAppTypeSet();
        // The host player is used only when a host app type is set and the run mode is not
        // RESTRICTION. Otherwise isHms is ignored.
        if (isHostAppTypeSet && FastAppRegistry.getRunMode() != FastAppRegistry.RunMode.RESTRICTION) {
            return MediaPlayerHolder.getPlayer().showResourceToast(context, resId, duration, isHms);
        } else {
            // Toast.makeText only builds the toast. Callers must call show() on the returned value
            // for it to appear.
            return Toast.makeText(context, resId, duration);
        }
    }

    /**
     * showSdkToast
     *
     * @param context Context
     * @param text String
     * @param duration int
     * @param isHms boolean
     * @return Toast
     */
    public static Toast showSdkToast(Context context, String text, int duration, boolean isHms) {
        boolean isHostAppTypeSet = HostUtil.isHostAppTypeSet();
        if (isHostAppTypeSet && FastAppRegistry.getRunMode() != FastAppRegistry.RunMode.RESTRICTION) {
            return MediaPlayerHolder.getPlayer().showTextToast(context, text, duration, isHms);
        } else {
            return Toast.makeText(context, text, duration);
        }
    }
}
