package com.huawei.appgallery.aguikit.device;

import android.content.Context;

import com.huawei.appgallery.aguikit.AgUikitApplicationWrap;
import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

/**
 * The UI kit's device state: init reads the display metrics of the application context, so the
 * kit's layout helpers measure against this device.
 */
public class DeviceEnvironment {
    private static final DeviceEnvironment INSTANCE = new DeviceEnvironment();

    private DeviceEnvironment() {
    }

    public static DeviceEnvironment getInstance() {
        return INSTANCE;
    }

    public void init() {
        Context context = AgUikitApplicationWrap.getInstance().getContext();
        if (context == null) {
            AgUikitLogger.LOGGER.w("DeviceEnvironment", "init skipped: no application context");
            return;
        }
        ScreenUiHelper.initDisplayMetrics(context);
    }
}
