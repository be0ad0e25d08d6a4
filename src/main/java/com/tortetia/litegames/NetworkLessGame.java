package com.tortetia.litegames;

import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

/**
 * One game of the offline (network-less) zone: an installed quick game whose package is already on
 * the device, so it can start without network.
 */
public class NetworkLessGame {
    private final InstalledAppItem appInfo;

    public NetworkLessGame(InstalledAppItem appInfo) {
        this.appInfo = appInfo;
    }

    public InstalledAppItem getAppInfo() {
        return appInfo;
    }

    public String getIconUrl() {
        return appInfo.getIconUrl();
    }
}
