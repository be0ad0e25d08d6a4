/*
 * Supplies the engine's server settings and GRS routing settings for the embedded SDK host. Each
 * method returns a fixed string except two: isSdkMode, which compares the host package name, and
 * isTrialMode, which asks the RunModeManager singleton.
 */
package com.huawei.fastapp.app.server;

import android.content.Context;

import com.huawei.fastapp.commons.IFastServer;
import com.huawei.fastapp.commons.grs.IGrsConfig;
import com.huawei.quickapp.ipcapi.RunModeManager;

/**
 * QuickAppEngineServerImpl
 */
public class QuickAppEngineServerImpl implements IFastServer, IGrsConfig {
    @Override
    public String getSdkVersion() {
        return "16.2.1.212";
    }

    @Override
    public String getHostPackageName() {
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
        // With getHostPackageName returning its fixed SDK package, the equals check is false and
        // this returns true unless a subclass overrides that getter.
        return !"com.huawei.fastapp".equals(getHostPackageName());
    }

    @Override
    public boolean isTrialMode(Context context) {
        return RunModeManager.getInstance().isTrialMode();
    }

    @Override
    public String getServerUrl() {
        return "";
    }

    @Override
    public String getBiServiceName() {
        return "BIROOTV2";
    }
}
