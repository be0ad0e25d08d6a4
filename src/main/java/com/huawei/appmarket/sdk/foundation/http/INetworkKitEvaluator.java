package com.huawei.appmarket.sdk.foundation.http;

/**
 * Decides, from the outcome of each request, whether the network kit flow is still used or the
 * client falls back to the older HTTP flow.
 */
public interface INetworkKitEvaluator {
    /**
     * Whether requests still take the network kit flow.
     */
    boolean isNewFlow();

    /**
     * Told whether a request succeeded.
     */
    void onResponse(boolean isSuccess);
}
