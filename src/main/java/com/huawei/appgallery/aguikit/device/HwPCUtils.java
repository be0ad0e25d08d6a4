package com.huawei.appgallery.aguikit.device;

import android.content.Context;
import android.content.res.Configuration;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Tells whether the app runs cast to a PC or desktop screen (desk UI mode), where there is no
 * phone status bar to leave room for and screen transitions are not used.
 */
public final class HwPCUtils {
    private static final HwPCUtils INSTANCE = new HwPCUtils();

    private HwPCUtils() {
    }

    public static HwPCUtils getInstance() {
        return INSTANCE;
    }

    public boolean isPcCastMode() {
        Context context = ApplicationWrapper.getInstance().getContext();
        if (context == null) {
            return false;
        }
        int uiModeType = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiModeType == Configuration.UI_MODE_TYPE_DESK;
    }
}
