/*
 * Shows a short toast whose localized template is filled in with the given Wi-Fi name.
 */
package com.huawei.appmarket.service.deamon.download;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.wisedist.R;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.WifiNameUtil;

import java.util.Locale;

public abstract class ToastHelper2 {
    
    /**
     * Locale.ENGLISH keeps String.format's own formatting independent of the device locale; the
     * localized text itself comes from getLocalizedWifiName.
     */
    private static String formatMessage(String wifiName) {
        String message = WifiNameUtil.getLocalizedWifiName(
                ApplicationWrapper.getInstance().getContext(), R.string.wifi_name_toast_format);
        return String.format(Locale.ENGLISH, message, wifiName);
    }
    
    public static void showToast(String wifiName) {
        ToastManager.makeText(ApplicationWrapper.getInstance().getContext(),
                formatMessage(wifiName),
                0).show();
    }
}
