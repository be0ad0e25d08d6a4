/*
 * Declares the contract for auto-update settings: whether auto update is supported, allowed and
 * enabled, which network mode it uses, and the check interval.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;

public interface AutoUpdateSettings {

    /**
     * Each mode carries an integer code, from 0 for SHUT_DOWN to 2 for WIFI_AND_MOBILE_NETWORT.
     */
    public enum AutoUpdateNetworkMode {
        SHUT_DOWN(0),
        WIFI(1),
        WIFI_AND_MOBILE_NETWORT(2);

        private int value;

        AutoUpdateNetworkMode(int value) {
            this.value = value;
        }
    }

    AutoUpdateNetworkMode getAutoUpdateNetworkMode(Context context);

    boolean isAutoUpdateAllowed(Context context);

    boolean isAutoUpdateEnabled();

    boolean isAutoUpdateSupported(Context context);

    void setAutoUpdateEnabled(Context context, boolean enabled);

    void setAutoUpdateNetworkMode(Context context, AutoUpdateNetworkMode mode);

    void setCheckInterval(Context context, long interval);

    void setNetworkMode(int mode);
}
