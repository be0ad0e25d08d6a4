package com.huawei.hms.network.api.advance;

import java.util.LinkedHashMap;

/**
 * class of the data reporting.
 *
 */
public interface ReportCallBack {
    /**
     * Reported data.
     *
     * @param uploadStatus Data reporting status.
     * @param obj Return data.
     * @param content Report data information.
     */
    void onReport(int uploadStatus, String obj, LinkedHashMap<String, String> content);
}
