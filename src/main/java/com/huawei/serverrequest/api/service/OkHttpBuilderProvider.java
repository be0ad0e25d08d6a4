package com.huawei.serverrequest.api.service;

import okhttp3.OkHttpClient;

/**
 * Gives the OkHttp client builder that an HTTP service builds its client from.
 */
public interface OkHttpBuilderProvider {
    OkHttpClient.Builder getBuilder();
}
