/*
 * Adapts download-engine CDN reporting to the app. It supplies the session hcrId and the given
 * appId as the business type, logs CDN metrics and forwards them through an AppParamsRequest, and
 * passes BI events on to AnalyticsApi.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.store.session.HcridSession;

import java.util.LinkedHashMap;
import java.util.Map;

public class CdnReportCallback implements com.huawei.appgallery.downloadengine.api.ICdnDownloadReporter {
    private static final String LOG_TAG = "HiAppDownload";
    private String appId = "";
    public CdnReportCallback(String appId) {
        this.appId = appId;
    }

    @Override
    public String getHcrId() {
        return HcridSession.getInstance().getHcrId();
    }

    @Override
    public String getBusinessType() {
        return appId;
    }

    @Override
    public void cdnReport(Map<String, String> map) {
        // The dump is built only when logging is enabled, with one "key:\tvalue" line per map
        // entry.
        if (AppLogger2.isEnabled()) {
            StringBuilder sb = new StringBuilder(256);
            sb.append("cdn report:\n");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(entry.getKey()).append(":\t").append(entry.getValue()).append("\n");
            }
            AppLogger2.logVerbose(LOG_TAG, sb.toString());
        }
        Object reporter = ClassTagResolver.resolve(AppParamsRequest.class);
        // A null or foreign object from the resolver fails instanceof, so the metrics are then
        // dropped without a report.
        if (reporter instanceof AppParamsRequest) {
            AppParamsRequest appParamsRequest = (AppParamsRequest)reporter;
            appParamsRequest.setParams(map);
            OperationReporter.reportEventByHandler(appParamsRequest);
        }
    }

    @Override
    public void operationBIReport(String key, LinkedHashMap<String, String> map) {
        AnalyticsApi.onEvent(key, map);
    }
}
