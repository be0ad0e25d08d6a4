/*
 * Supplies device and reporting fields to the BI reporting layer by forwarding each getter to a
 * host singleton. Most device fields come from the BI report callback in QuickAppManager's init
 * config. OAID, report level and source come from OaidManager, BiReportManager and
 * OperationDataReporter. The unique key is FastServer's root URL.
 */
package com.tortetia.litegames;

import android.app.Application;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.ipcapi.BiReportManager;
import com.huawei.quickgame.api.DeviceInfoProvider;
import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.quickgame.bireport.api.OperationDataReporter;

/**
 * Device fields are read from the host's BI settings on every call; nothing is cached
 * here.
 */
public class BiReportSettingsImpl implements DeviceInfoProvider {
    @Override
    public String getUniqueKey(@NonNull Application context) {
        // FastServer gets the application context before its root URL is read. The URL is then
        // read twice, once for the log line and once for the return value.
        FastServer.setContext(context.getApplicationContext());
        FastLogUtils.i("BIReportSettings", "FastServer.bi() " + FastServer.getRootUrl());
        return FastServer.getRootUrl();
    }

    @Override
    public String getAppBrandId() {
        // Each of these getters walks QuickAppManager, then the init config, then the BI callback
        // on every call, so a null init config or callback surfaces as a NullPointerException
        // here.
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getAppBrandId();
    }

    @Override
    public String getAutoModel() {
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getAutoModel();
    }

    @Override
    public String getHandsetManufacturer() {
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getHandsetManufacturer();
    }

    @Override
    public String getHansetBrandId() {
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getHansetBrandId();
    }

    @Override
    public String getImei(@NonNull Application context) {
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getImei(context);
    }

    @Override
    public String getOAID() {
        return OaidManager.getInstance().getOaid();
    }

    @Override
    public int getReportLevel(@NonNull Application context) {
        return BiReportManager.getInstance().getReportLevel(context);
    }

    @Override
    public String getSource() {
        // The source comes from the operation data reporter.
        return OperationDataReporter.getInstance().getOpenSourceTag();
    }

    @Override
    public String getUdid(@NonNull Application context) {
        return QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getUdid(context);
    }
}
