/*
 * Receives the advertising-ID result for one ReportTask and, on success or failure, builds a
 * DistOperReportRequest from the task's type, content and version and passes it to
 * fillAndSendReport.
 */
package com.huawei.fastapp.app;

import com.huawei.fastapp.app.bi.DistOperReportRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.LoadCallback;

class SignFetchCallback implements LoadCallback {

    final ReportTask task;

    SignFetchCallback(ReportTask task) {
        this.task = task;
    }

    @Override
    public void onResult(String result, boolean boo) {
        DistOperReportRequest request = DistOperReportRequest
            .newInstance(task.reportType, task.content,
                task.appVersion);
        ReportOperationUtils.fillAndSendReport(task.context, result, boo, request);
    }

    @Override
    public void onFail(String msg) {
        DistOperReportRequest request = DistOperReportRequest
            .newInstance(task.reportType,
                task.content, task.appVersion);
        // A failed lookup still sends the report, with an empty OAID and tracking not limited, so
        // outside China it is marked -1.
        ReportOperationUtils.fillAndSendReport(task.context, "", false, request);
        FastLogUtils.iF("ReportOperationUtils", "reportOperation onFail " + msg);
    }
}
