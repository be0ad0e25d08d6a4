/*
 * Supplies one OkHttp client builder, created with the object and returned on every call, so
 * settings that one caller adds stay for the next caller.
 */
package com.tortetia.litegames;

import com.huawei.serverrequest.api.service.OkHttpBuilderProvider;

import okhttp3.OkHttpClient;

public class HttpClientBuilderProvider implements OkHttpBuilderProvider {
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

    @Override
    public OkHttpClient.Builder getBuilder() {
        return this.builder;
    }
}
