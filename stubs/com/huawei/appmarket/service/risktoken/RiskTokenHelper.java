package com.huawei.appmarket.service.risktoken;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * Stands in for the device's risk-control (safety detection) service, which hands out the token
 * that sensitive requests carry. This stand-in answers as the service does for a device it does not
 * know: it prepares nothing and gives no token, so requests carry an empty one.
 */
public final class RiskTokenHelper {
    private static final String TAG = "RiskTokenHelper";

    private RiskTokenHelper() {
    }

    /**
     * Gets a token ready for the given service type and request method.
     */
    public static void prepareRiskToken(int serviceType, String method) {
        HiAppLog.i(TAG, "no risk-control service, no token for " + method + ", serviceType " + serviceType);
    }

    /**
     * The token to send; "" since no risk-control service gives one.
     */
    public static String getRiskToken() {
        return "";
    }
}
