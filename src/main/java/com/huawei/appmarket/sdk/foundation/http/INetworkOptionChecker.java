package com.huawei.appmarket.sdk.foundation.http;

/**
 * Supplies the options that the network kit starts with, and keeps a changed option value sent
 * by the server.
 */
public interface INetworkOptionChecker {
    /**
     * @return the start options as a JSON object string, e.g. {"enable_ipv6":"true"}.
     */
    String getInitSuccessOptions();

    void saveConfigValue(String value);
}
