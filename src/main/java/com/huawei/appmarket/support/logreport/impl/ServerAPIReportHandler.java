package com.huawei.appmarket.support.logreport.impl;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * Writes how long each server API call took into the app log, which a log report sends on.
 */
public final class ServerAPIReportHandler {
    private static final String TAG = "ServerAPIReport";

    private ServerAPIReportHandler() {
    }

    /**
     * @param method the API method of the request.
     * @param costTime milliseconds from the task start to its result.
     */
    public static void logServerAPITime(String method, long costTime) {
        HiAppLog.i(TAG, "server api method=" + method + ", cost=" + costTime + "ms");
    }
}
