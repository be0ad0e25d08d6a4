/*
 * Adapts an OkHttp WebSocket handshake response for the network event reporter, pairing its status
 * code and message with an id the caller chooses so it can be matched to the request event.
 */
package com.huawei.fastapp.api.module.websocket;

import com.huawei.fastapp.api.module.fetch.InspectorHeaders;
import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;

import okhttp3.Response;

public class InspectorWebSocketResponse extends InspectorHeaders
        implements NetworkEventReporter.InspectorWebSocketResponse {
    private final String mId;
    private final Response mResponse;

    public InspectorWebSocketResponse(String id, Response response) {
        // The superclass is built from the request that produced this response, not from the
        // response itself.
        super(response.request());
        mId = id;
        mResponse = response;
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
    public InspectorHeaders requestHeaders() {
        // Returns itself, since the superclass already holds the originating request it was built
        // from.
        return this;
    }
}
