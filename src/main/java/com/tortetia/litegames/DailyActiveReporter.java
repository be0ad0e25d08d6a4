/*
 * Sends a daily-active report to the server. The static method builds a request from the given
 * trace and tags it with the service type. It then hands the request to the server agent with a
 * report callback.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportReqBean;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportCallback;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class DailyActiveReporter {
    public static void reportDailyActive(String trace, int serviceType) {
        BaseRequestBean request = new DailyActiveReportReqBean(trace);
        request.setServiceType_(serviceType);
        ServerAgent.invokeServer(request, new DailyActiveReportCallback("DailyActiveReportUtils"));
    }
}
