package com.huawei.appmarket.sdk.foundation.http;

import com.huawei.hms.network.httpclient.HttpClient;

/**
 * Holds the app's network clients: the store client for the store's servers, which tries a failed
 * connection again, and a common client for other hosts; and the option checker of the network
 * kit.
 */
public final class NetworkClientManager {
    private static final int TIMEOUT_MILLIS = 10000;

    private static final int STORE_RETRY_COUNT = 1;

    private static HttpClient storeHttpClient;

    private static HttpClient commonHttpClient;

    private static INetworkOptionChecker configChecker;

    private static SafeHttpsSetting safeHttpsSetting;

    private static Class<?> evaluator;

    private NetworkClientManager() {
    }

    public static synchronized HttpClient getStoreHttpClient() {
        if (storeHttpClient == null) {
            storeHttpClient = new HttpClient.Builder()
                .connectTimeout(TIMEOUT_MILLIS)
                .readTimeout(TIMEOUT_MILLIS)
                .writeTimeout(TIMEOUT_MILLIS)
                .retryTimeOnConnectionFailure(STORE_RETRY_COUNT)
                .build();
        }
        return storeHttpClient;
    }

    public static synchronized HttpClient getCommonHttpClient() {
        if (commonHttpClient == null) {
            commonHttpClient = new HttpClient.Builder()
                .connectTimeout(TIMEOUT_MILLIS)
                .readTimeout(TIMEOUT_MILLIS)
                .writeTimeout(TIMEOUT_MILLIS)
                .build();
        }
        return commonHttpClient;
    }

    /**
     * @return the option checker, or null if none is set.
     */
    public static INetworkOptionChecker getConfigChecker() {
        return configChecker;
    }

    public static void setConfigChecker(INetworkOptionChecker checker) {
        configChecker = checker;
    }

    /**
     * Registers the flavour's HTTPS settings for the clients.
     */
    public static synchronized void registerSafeHttpsSetting(SafeHttpsSetting setting) {
        safeHttpsSetting = setting;
    }

    /**
     * Sets the class that evaluates the HTTPS connections of the clients.
     */
    public static synchronized void setEvaluator(Class<?> evaluatorClass) {
        evaluator = evaluatorClass;
    }
}
