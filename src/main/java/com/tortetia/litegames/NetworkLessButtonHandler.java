package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

/**
 * The two bottom buttons of the offline game zone: the left one opens the network settings, the
 * right one tries the network again and reloads the screen once it is back.
 */
public final class NetworkLessButtonHandler {
    private NetworkLessButtonHandler() {
    }

    public static void handleLeftButton(Activity activity) {
        NetConfigUtils.openWirelessSettings(activity);
    }

    public static void handleRightButton(Activity activity) {
        if (NetworkUtil.hasActiveNetwork(activity)) {
            activity.recreate();
        } else {
            ToastManager.showText(activity.getString(R.string.no_network_toast));
        }
    }
}
