/*
 * Handles the outcome of the advertising-id lookup started by OaidReportTask. On success and on
 * failure alike, it builds a report request from the task's oper, uri and service type and hands
 * it to ReportOperationUtils to fill and send.
 */
package com.huawei.fastapp.app;

import com.huawei.fastapp.app.bi.DistOperReportRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.LoadCallback;

class OaidCallback implements LoadCallback {
    final OaidReportTask reportTask;

    OaidCallback(final OaidReportTask reportTask) {
        this.reportTask = reportTask;
    }

    @Override
    public void onResult(String token, boolean limitTrack) {
        DistOperReportRequest reportRequest = DistOperReportRequest
                .newInstance(reportTask.oper, reportTask.uri, reportTask.serviceType);
        // The token and limitTrack flag from the lookup pass through unchanged.
        ReportOperationUtils
                .fillAndSendReport(reportTask.context, token, limitTrack, reportRequest);
    }

    @Override
    public void onFail(String failMsg) {
        DistOperReportRequest reportRequest = DistOperReportRequest
                .newInstance(reportTask.oper, reportTask.uri, reportTask.serviceType);
        // Empty token with no limit flag: fillAndSendReport sends track -1, or -2 when limited.
        ReportOperationUtils.fillAndSendReport(reportTask.context, "", false, reportRequest);
        // The failure message is only logged and never goes into the report.
        FastLogUtils.iF("ReportOperationUtils", "reportOperation onFail " + failMsg);
    }
}
