/*
 * For a non-null context, the network-receive broadcast is sent when running as the host package
 * with a receiver registered; otherwise the system wireless settings screen is opened.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;

/**
 * 网络设置相关入口类
 *
 */
public class NetworkSettingsLauncher {
    /**
     * 本接口对外提供打开网络设置页面，针对车机和移动终端分别控制
     *
     * @param context
     */
    public static void openNetworkSettings(Context context) {
        if(context == null) {
            return;
        }
        if (DeviceUtils.isHostPackage() && NetworkUtils.hasNetworkRecvReceiver(context)) {
            NetworkUtils.sendNetworkRecvBroadcast(context);
        } else {
            NetworkUtils.openWirelessSettings(context);
        }
    }

}
