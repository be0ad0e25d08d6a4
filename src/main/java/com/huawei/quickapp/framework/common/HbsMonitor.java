package com.huawei.quickapp.framework.common;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Monitor of the framework's own faults, kept in the persistent log.
 */
public class HbsMonitor {
    private static final String TAG = "HbsMonitor";

    /**
     * Records a fault of the SDK infrastructure.
     *
     * @param event where it happened
     * @param message what happened
     */
    public static void sendLogSdkInfrastructure(String event, String message) {
        FastLogUtils.eF(TAG, "[infrastructure] " + event + ": " + message);
    }
}
