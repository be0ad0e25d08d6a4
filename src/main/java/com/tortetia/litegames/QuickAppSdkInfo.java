/*
 * Supplies fixed routing configuration values for the quick app SDK through GrsConfigProvider:
 * service, package, app and config file names, plus a version and a region.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.commons.GrsConfigProvider;

public class QuickAppSdkInfo implements GrsConfigProvider {
    @Override
    public String getRegion() {
        return "";
    }

    @Override
    public String getVersion() {
        // The version is a hard-coded constant, not read from the build.
        return "13.1.1.300";
    }

    @Override
    public String getServiceName() {
        return "BIROOTV2";
    }

    @Override
    public String getPackageName() {
        return "com.huawei.cloud.quickapp.sdk";
    }

    @Override
    public String getConfigFileName() {
        return "grs_sdk_global_route_config_quickappsdk.json";
    }

    @Override
    public String getAppName() {
        return "QuickAppSDKAndroid";
    }
}
