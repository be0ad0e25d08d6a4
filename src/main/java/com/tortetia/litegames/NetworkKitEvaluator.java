/*
 * Decides whether requests use the new network flow, and switches to a fallback flow for good
 * after a run of failures. onResponse counts consecutive failures while the new flow is active.
 * The sixth failure in a row turns newFlow off and stamps the switch time. After that, only the
 * first response is reported, with its elapsed time since the switch if it succeeded, and later
 * responses are ignored.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.http.INetworkKitEvaluator;

import java.util.LinkedHashMap;

public class NetworkKitEvaluator implements INetworkKitEvaluator {
    /**
     * Starts true and is only ever set to false, so once the fallback is chosen isNewFlow stays
     * false for this instance.
     */
    private boolean newFlow = true;
    /**
     * A one-shot guard: true until the first fallback response is reported, then false for good.
     */
    private boolean reported = true;
    private long switchTimeMillis;
    private int failureCount;

    public NetworkKitEvaluator() {
    }

    private void reportFallbackResult(boolean isSuccess) {
        if (!this.reported) {
            return;
        } else {
            this.reported = false;
            if (isSuccess) {
                LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
                // Milliseconds from the switch to the first fallback success; it is sent as a
                // string under "timeStamp".
                long l = System.currentTimeMillis() - this.switchTimeMillis;
                reportMap.put("timeStamp", String.valueOf(l));
                AppLogger2.logInfo("NetworkKitEvaluator", "NetworkKit failed too many times, but OKHttp made it at first try, time consume:" + l);
                AnalyticsApi.logEvent(1, "2380100101", reportMap);
            } else {
                AppLogger2.logInfo("NetworkKitEvaluator", "NetworkKit failed too many times, but OKHttp didn`t make it at first try either...considering poor network");
            }
        }
    }

    @Override
    public boolean isNewFlow() {
        return this.newFlow;
    }

    @Override
    public void onResponse(boolean isSuccess) {
        if (!this.newFlow) {
            reportFallbackResult(isSuccess);
        } else if (!isSuccess) {
            this.failureCount++;
            AppLogger2.logInfo("NetworkKitEvaluator", "NetworkKit failed, count:" + this.failureCount);
            // Strictly greater than 5, so five failures leave the new flow on and the sixth
            // switches. For example, four failures, then a success, then six failures switch only
            // at the last one.
            if (this.failureCount > 5) {
                AppLogger2.logInfo("NetworkKitEvaluator", "NetworkKit failed too many times, switch to OKHttp");
                this.newFlow = false;
                this.switchTimeMillis = System.currentTimeMillis();
            }
        } else {
            this.failureCount = 0;
        }
    }
}
