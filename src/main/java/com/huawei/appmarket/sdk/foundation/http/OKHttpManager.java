package com.huawei.appmarket.sdk.foundation.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttp client shared by plain downloads and web page posts, with the same timeouts as
 * the store's network clients.
 */
public final class OKHttpManager {
    private static final int TIMEOUT_MILLIS = 10000;

    private static OkHttpClient commonHttpClient;

    private static SafeHttpsSetting safeHttpsSetting;

    private OKHttpManager() {
    }

    public static synchronized OkHttpClient getCommonHttpClient() {
        if (commonHttpClient == null) {
            commonHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .build();
        }
        return commonHttpClient;
    }

    /**
     * Registers the flavour's HTTPS settings; the client is built again on its next use.
     */
    public static synchronized void registerSafeHttpsSetting(SafeHttpsSetting setting) {
        safeHttpsSetting = setting;
        commonHttpClient = null;
    }
}
