package com.tortetia.litegames;

import com.huawei.serverrequest.api.service.HttpClientProvider;

import okhttp3.OkHttpClient;

public class HttpClientBuilderProvider implements HttpClientProvider {
    /**
     * Created once per provider. getBuilder returns this same mutable builder, so changes
     * accumulate.
     */
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

    public OkHttpClient.Builder getBuilder() {
        return this.builder;
    }
}
