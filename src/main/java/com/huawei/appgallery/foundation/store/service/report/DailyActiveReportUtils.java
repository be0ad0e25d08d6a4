/*
 * Sends a daily-active report: the report data goes into a request bean tagged with the caller's
 * service type, which is passed to ServerAgent with a callback labelled by this class's tag.
 */
package com.huawei.appgallery.foundation.store.service.report;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportCallback;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportReqBean;

public class DailyActiveReportUtils {
    private static final String TAG = "DailyActiveReportUtils";

    public static void onDailyActiveReport(String reportData, int serviceType) {
        DailyActiveReportReqBean dailyActiveReportReqBean = new DailyActiveReportReqBean(reportData);
        dailyActiveReportReqBean.setServiceType_(serviceType);
        ServerAgent.invokeServer(dailyActiveReportReqBean, new DailyActiveReportCallback(TAG));
    }
}
