package com.huawei.fastapp.utils;

import android.content.Context;
import android.widget.Toast;

import com.huawei.fastapp.car.CarUtilProxy;

/**
 * Proxy class for CarUtilProxy.getUtil().makeToast
 */
public class ToastHelper {
    /**
     * Proxy method for getting car or normal toast instance
     *
     * @param context context
     * @param text text to show
     * @param duration Toast duration
     * @param defToDefaultToast passed to the car toast
     * @return Toast instance
     */
    public static Toast showSdkToast(Context context, String text, int duration, boolean defToDefaultToast) {
        // On car hosts the car toast is returned, and defToDefaultToast only matters on that path.
        // Toast.makeText only builds the toast, and nothing here calls show().
        if (HostUtil.isHostAppTypeSet()) {
            return CarUtilProxy.getUtil().makeToast(context, text, duration, defToDefaultToast);
        }
        return Toast.makeText(context, text, duration);
    }

    /**
     * Proxy method for getting car or normal toast instance
     *
     * @param context context
     * @param resId resId of string to show
     * @param duration Toast duration
     * @param defToDefaultToast passed to the car toast
     * @return Toast instance
     */
    public static Toast showSdkToast(Context context, int resId, int duration, boolean defToDefaultToast) {
        // Same rule as the text variant. The resource id goes to the car toast on car hosts and to
        // Toast.makeText otherwise.
        if (HostUtil.isHostAppTypeSet()) {
            return CarUtilProxy.getUtil().makeToastRes(context, resId, duration, defToDefaultToast);
        }
        return Toast.makeText(context, resId, duration);
    }

}
