/*
 * Describes a received OkHttp response to the network inspector under the same id as its request.
 */
package com.huawei.fastapp.api.module.fetch;

import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;

import okhttp3.Response;

/**
 * Inspector response.
 */
public class ResponseInspector extends OkHttpHeaders implements NetworkEventReporter.InspectorResponse {
    private final String requestId;
    private final Response response;

    public ResponseInspector(String requestId, Response response) {
        // Rebuilds the original request with the response headers in place of its own, so the
        // header methods inherited from OkHttpHeaders read the response headers.
        super(response.request().newBuilder().headers(response.headers()).build());
        this.requestId = requestId;
        this.response = response;
    }

    @Override
    public int connectionId() {
        // Derived from the id string's hash, so equal ids give equal connection ids. The
        // connection-reused and disk-cache flags are fixed at false.
        return requestId.hashCode();
    }

    @Override
    public boolean connectionReused() {
        return false;
    }

    @Override
    public boolean fromDiskCache() {
        return false;
    }

    @Override
    public String reasonPhrase() {
        return response.message();
    }

    @Override
    public String requestId() {
        return requestId;
    }

    @Override
    public int statusCode() {
        return response.code();
    }

    @Override
    public String url() {
        return response.request().url().toString();
    }
}
