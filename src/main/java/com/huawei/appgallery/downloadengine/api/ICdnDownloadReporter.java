/*
 * Reporting hooks for download code: a keyed operation report with ordered arguments, a CDN report
 * from a map, and string getters for the HCR id and business type.
 */
package com.huawei.appgallery.downloadengine.api;

import java.util.LinkedHashMap;
import java.util.Map;

public interface ICdnDownloadReporter {
    void operationBIReport(String key, LinkedHashMap<String, String> reportArgs);

    void cdnReport(Map<String, String> map);

    String getHcrId();

    String getBusinessType();
}
