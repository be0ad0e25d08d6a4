/*
 * Fixed SDK configuration: the identifiers are constant strings, SDK mode comes from the package
 * name, and trial mode is delegated to RunModeUtils for the given context.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.commons.RunModeUtils;
import com.huawei.fastapp.commons.SdkConfig;

public class QuickAppSdkConfig implements SdkConfig {
    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getVersionName() {
        return "13.8.1.300";
    }

    @Override
    public String getBiRootKey() {
        return "BIROOTV2";
    }

    @Override
    public String getPackageName() {
        return "com.huawei.cloud.quickapp.sdk";
    }

    @Override
    public String getGrsConfigFileName() {
        return "grs_sdk_global_route_config_quickappsdk.json";
    }

    @Override
    public String getGrsAppName() {
        return "QuickAppSDKAndroid";
    }

    @Override
    public boolean isSdkMode() {
        // getPackageName returns a constant that differs from the compared name, so as written
        // this always returns true.
        return !"com.huawei.fastapp".equals(getPackageName());
    }

    @Override
    public boolean isTrialMode(Context context) {
        return RunModeUtils.isTrialMode(context);
    }
}
