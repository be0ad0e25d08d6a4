/*
 * Adapts an okhttp3 Response for the network inspector, reporting its status code, reason phrase,
 * URL and the caller's request id. The inherited header methods read the response headers, because
 * the parent is given a rebuilt request carrying them.
 */
package com.huawei.fastapp.api.module.fetch;

import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;

import okhttp3.Response;

/**
 * InspectorResponse
 *
 */
public class InspectorResponse extends InspectorHeaders implements NetworkEventReporter.InspectorResponse {
    private final String mId;

    private final Response mResponse;

    public InspectorResponse(String requestId, Response response) {
        // Headers are taken from the response itself.
        super(response.request().newBuilder().headers(response.headers()).build());
        mId = requestId;
        mResponse = response;
    }

    @Override
    public int connectionId() {
        // Derived from the request id's hash, so events sharing an id get the same connection id,
        // but different ids may collide.
        return mId.hashCode();
    }

    @Override
    public boolean connectionReused() {
        // Fixed values, not read from the response.
        return false;
    }

    @Override
    public boolean fromDiskCache() {
        return false;
    }

    @Override
    public String reasonPhrase() {
        return mResponse.message();
    }

    @Override
    public String requestId() {
        return mId;
    }

    @Override
    public int statusCode() {
        return mResponse.code();
    }

    @Override
    public String url() {
        return mResponse.request().url().toString();
    }
}
