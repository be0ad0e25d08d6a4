package com.huawei.quickapp.ipcapi;

import android.app.Application;

import com.huawei.fastapp.app.bi.IBiReport;
import com.huawei.fastapp.commons.bi.BiConfig;

/**
 * Holds the BI report hook that the host hands in through the init config.
 *
 */
public class BiReportManager {
    private static final BiReportManager INSTANCE = new BiReportManager();

    private IBiReport mBiReportHook;

    private BiReportManager() {

    }

    public static BiReportManager getInstance() {
        return INSTANCE;
    }

    public void setBiReportHook(IBiReport biReportHook) {
        this.mBiReportHook = biReportHook;
    }

    /**
     * Asks the host hook for the report level; without a hook the default level applies.
     *
     * @param application application
     * @return report level
     */
    public int getReportLevel(Application application) {
        if (mBiReportHook == null) {
            return BiConfig.REPORT_LEVEL_DEFAULT;
        }
        return mBiReportHook.getReportLevel(application);
    }
}
