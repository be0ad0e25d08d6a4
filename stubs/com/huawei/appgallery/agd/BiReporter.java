// Stand-in for the AGD kit's report of button events to the app store service. No store app
// answers here, so the report is only logged.
package com.huawei.appgallery.agd;

import android.content.Context;

import com.huawei.appgallery.agd.internal.support.log.AgdLog;
import com.huawei.appmarket.service.externalservice.distribution.bireport.request.BiReportRequest;

public final class BiReporter {
    private static final String TAG = "BiReporter";

    private BiReporter() {
    }

    public static void report(Context context, BiReportRequest request) {
        AgdLog.LOG.i(TAG, request.getMethod() + " for " + request.getPackageName()
                + ": no app store service reachable, not sent");
    }
}
