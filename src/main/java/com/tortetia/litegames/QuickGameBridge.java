package com.tortetia.litegames;

import android.app.Application;

import androidx.annotation.NonNull;

import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.api.AppInfoProvider;
import com.huawei.quickgame.bireport.api.OperationDataReporter;

/**
 * Forwards to the provider in QuickAppManager's init config, looked up on every call, so a
 * replaced config is picked up. Apart from the device id type, the config and provider are used
 * without null checks.
 */
public class QuickGameBridge implements AppInfoProvider {
    @Override
    public String getAppId() {
        return QuickAppManager.getInstance().getInitConfig().getAppInfoProvider().getAppId();
    }

    @Override
    public String getAppVersion() {
        return QuickAppManager.getInstance().getInitConfig().getAppInfoProvider().getAppVersion();
    }

    @Override
    public int getDeviceIdType(@NonNull Application application) {
        // Bridge config is optional. Without it, the device id type falls back to 2.
        BridgeConfig bridgeConfig = QuickAppManager.getInstance().getInitConfig().getBridgeConfig();
        if (bridgeConfig != null) {
            return bridgeConfig.getDeviceIdType(application);
        }
        return 2;
    }

    @Override
    public String getDeviceId(@NonNull Application application) {
        return QuickAppManager.getInstance().getInitConfig().getAppInfoProvider().getDeviceId(application);
    }

    @Override
    public String getUdid(@NonNull Application application) {
        return QuickAppManager.getInstance().getInitConfig().getAppInfoProvider().getUdid(application);
    }

    @Override
    public String getChannel() {
        return QuickAppManager.getInstance().getInitConfig().getAppInfoProvider().getChannel();
    }

    @Override
    public String getCountry() {
        return QuickAppManager.getInstance().getInitConfig().getAppInfoProvider().getCountry();
    }

    @Override
    public String getSource() {
        // Source comes from the operation data reporter, not the provider.
        return OperationDataReporter.getInstance().getOpenSourceTag();
    }

    @Override
    public String getUserId() {
        return QuickAppManager.getInstance().getInitConfig().getAppInfoProvider().getUserId();
    }

    @Override
    public String getBiUrl(@NonNull Application application) {
        // The context must be set before the service URL is read. It is reset on every call.
        FastServer.setContext(application.getApplicationContext());
        FastLogUtils.i("BIReportSettings" , "FastServer.bi() " + FastServer.getRootUrl());
        return FastServer.getRootUrl();
    }
}
