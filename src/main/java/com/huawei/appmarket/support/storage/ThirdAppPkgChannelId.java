/*
 * Stores one channel id per package name in the private "pkg_channel_id" preference file through a
 * lazily created singleton.
 */
package com.huawei.appmarket.support.storage;

import com.tortetia.litegames.AppLogger2;

public class ThirdAppPkgChannelId extends SharedPreferencesWrapper2 {

    private static ThirdAppPkgChannelId instance;

    private ThirdAppPkgChannelId(String prefName) {
        super(prefName);
    }

    public static synchronized ThirdAppPkgChannelId getInstance() {
        ThirdAppPkgChannelId thirdAppPkgChannelId;
        synchronized (ThirdAppPkgChannelId.class) {
            if (instance == null) {
                instance = new ThirdAppPkgChannelId("pkg_channel_id");
            }
            thirdAppPkgChannelId = instance;
        }
        return thirdAppPkgChannelId;
    }

    public String getPkgChannelId(String packageName) {
        // Returns null both for a null package name and when no channel id has been saved.
        if (packageName == null) {
            AppLogger2.logWarning("ThirdAppPkgChannelId", "Param is invalid");
            return null;
        }
        return getString(packageName, null);
    }

    public void savePkgChannelId(String packageName, String channelId) {
        // Nulls are rejected before any write; the inherited putString then applies asynchronously
        // and logs instead of throwing.
        if (packageName == null || channelId == null) {
            AppLogger2.logWarning("ThirdAppPkgChannelId", "Param is invalid.");
            return;
        }
        AppLogger2.logInfo("ThirdAppPkgChannelId", " savePkgChannelId: " + packageName);
        putString(packageName, channelId);
    }
}
