/*
 * Implements AppInfoProvider by answering each query from another component instead of from fields
 * of its own. Most methods read the BI report callback out of QuickAppManager's init config.
 * getVersionCode, getLanguage, getSource and getBuildNumber instead ask BiReportManager,
 * OaidManager, OperationDataReporter and FastServer. The values returned are whatever those
 * sources give, not values whose meaning matches the method names.
 */
package com.tortetia.litegames;

import android.app.Application;

import androidx.annotation.NonNull;

import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.ipcapi.BiReportManager;
import com.huawei.quickgame.api.AppInfoProvider;
import com.huawei.quickgame.bireport.api.OperationDataReporter;

/**
 * Forwards to the BI settings in QuickAppManager's init config, looked up on every call, so a
 * replaced config is picked up. The init config is used without null checks.
 */
public class QuickGameBridge implements AppInfoProvider {
    @Override
    public String getAppId() {
        // Answers with the callback's handset manufacturer value.
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getHandsetManufacturer();
    }

    @Override
    public String getAppName() {
        // Answers with the callback's handset brand id.
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getHansetBrandId();
    }

    @Override
    public int getVersionCode(@NonNull Application application) {
        // The BI report hook is optional. Without it, the report level falls back to 2.
        return BiReportManager.getInstance().getReportLevel(application);
    }

    @Override
    public String getVersionName(@NonNull Application application) {
        // Answers with the callback's device id for the given application.
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getUdid(application);
    }

    @Override
    public String getChannelId(@NonNull Application application) {
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getImei(application);
    }

    @Override
    public String getClientType() {
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getAppBrandId();
    }

    @Override
    public String getLanguage() {
        // Answers with the OAID held by OaidManager.
        return OaidManager.getInstance().getOaid();
    }

    @Override
    public String getSource() {
        return OperationDataReporter.getInstance().getOpenSourceTag();
    }

    @Override
    public String getSdkVersion() {
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getAutoModel();
    }

    @Override
    public String getBuildNumber(@NonNull Application application) {
        // Points FastServer at the application context before the root URL is read, on every call.
        // The same URL is then logged and returned.
        FastServer.setContext(application.getApplicationContext());
        FastLogUtils.i("BIReportSettings" , "FastServer.bi() " + FastServer.getRootUrl());
        return FastServer.getRootUrl();
    }
}
