/*
 * Static wrapper over the GRS SDK: init builds a GrsBaseInfo from the app name and service country
 * and hands it to the SDK, and synGetGrsUrl returns the SDK's URL for a service name and key.
 */
package com.huawei.fastapp.commons.grs;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

/**
 * grs处理类
 *
 */
public class FastAppGrsManager {

    public static void init(Context context, String appName, String serCountry) {
        GrsBaseInfo baseInfo = new GrsBaseInfo();
        baseInfo.setAppName(appName);
        baseInfo.setSerCountry(serCountry);
        GrsApi.grsSdkInit(context, baseInfo);
    }

    public static void setAppConfigName(String configFile) {
        // Sets the config file name on the shared GrsApp singleton.
        GrsApp.getInstance().setAppConfigName(configFile);
    }

    public static String synGetGrsUrl(String serviceName, String key) {
        return GrsApi.synGetGrsUrl(serviceName, key);
    }

}
