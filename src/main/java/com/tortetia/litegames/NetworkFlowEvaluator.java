/*
 * Counts consecutive failed responses and resets the count on any success. At the fifth
 * consecutive failure the new flow is switched off and the time recorded, and nothing here turns
 * it back on.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.http.INetworkKitEvaluator;

public class NetworkFlowEvaluator implements INetworkKitEvaluator {
    private int failCount;
    private boolean newFlow = true;
    private long switchTime;
    private boolean active = true;

    @Override
    public boolean isNewFlow() {
        return this.newFlow;
    }

    @Override
    public void onResponse(boolean success) {
        if (success) {
            this.failCount = 0;
            return;
        }
        this.failCount++;
        // Leave the new flow after five consecutive failures.
        if (this.failCount >= 5) {
            this.newFlow = false;
            // Failures past the fifth keep landing here, so switchTime tracks the latest failure
            // of the streak.
            this.switchTime = System.currentTimeMillis();
        }
    }
}
