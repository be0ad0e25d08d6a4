/*
 * Provides one OkHttpClient.Builder per instance; getBuilder returns that same builder every time,
 * so changes made by callers add up on it.
 */
package com.tortetia.litegames;

import com.huawei.serverrequest.api.service.OkHttpBuilderProvider;

import okhttp3.OkHttpClient;

public class HttpClientConfig implements OkHttpBuilderProvider {
    private final OkHttpClient.Builder builder;

    public HttpClientConfig() {
        this.builder = new OkHttpClient.Builder();
    }

    public OkHttpClient.Builder getBuilder() {
        return builder;
    }
}
