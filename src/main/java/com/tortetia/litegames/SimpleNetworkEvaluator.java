/*
 * Switches away from the new network flow after five consecutive failed responses and never
 * switches back.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.http.INetworkKitEvaluator;

/**
 * 连续失败5次后不再使用新流程
 *
 */
public class SimpleNetworkEvaluator implements INetworkKitEvaluator {
    private boolean newFlow = true;
    private boolean reported = true;
    private long switchTimeMillis;
    private int failureCount;

    public SimpleNetworkEvaluator() {
    }

    @Override
    public boolean isNewFlow() {
        return this.newFlow;
    }

    @Override
    public void onResponse(boolean isSuccess) {
        if (isSuccess) {
            this.failureCount = 0;
            return;
        }
        this.failureCount++;
        // The fifth failure in a row flips the flag. A later success resets the count but does not
        // turn newFlow back on.
        if (this.failureCount >= 5) {
            this.newFlow = false;
            this.switchTimeMillis = System.currentTimeMillis();
        }
    }
}
