package com.huawei.appgallery.agreement.api;

/**
 * Called when reporting the sign state to the server has ended.
 */
public interface IAgreementReportTaskCallback {
    /**
     * @param reportStatus the sign state that was reported
     * @param isSucceed true when the server accepted the report
     */
    void onReportResult(boolean reportStatus, boolean isSucceed);
}
