/*
 * Static wrappers over the HMS GRS SDK. initGrs starts the SDK with an app name and service
 * country, and setConfigName sets the config name on the GrsApp singleton. getServiceUrl looks up
 * a service URL by service and key with a synchronous call.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

public class GrsUtils {

    public static void initGrs(Context context, String appName, String country)
    {
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName(appName);
        grsBaseInfo.setSerCountry(country);
        GrsApi.grsSdkInit(context, grsBaseInfo);
    }

    public static void setConfigName(String cfgName)
    {
        GrsApp.getInstance().setAppConfigName(cfgName);
    }

    public static String getServiceUrl(String service, String key)
    {
        return GrsApi.synGetGrsUrl(service, key);
    }
}
