package com.huawei.appmarket.support.logreport.impl;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * Writes what happened to a web page load into the app log, which a log report sends on.
 */
public final class WebviewReportHandler {
    private static final String TAG = "WebviewReport";

    private WebviewReportHandler() {
    }

    /**
     * @param url the page, usually without its query.
     * @param status what happened: 1001 opened, 1002 sent to the browser, else the load error code.
     */
    public static void logWebviewStatus(String url, String status) {
        HiAppLog.i(TAG, "webview status=" + status + ", url=" + url);
    }
}
