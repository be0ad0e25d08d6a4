/*
 * Wraps an OkHttp request as a WebSocket request for the network event reporter, tagged with an id
 * the caller chooses; the superclass is built from that request.
 */
package com.huawei.fastapp.api.module.websocket;

import com.huawei.fastapp.api.module.fetch.InspectorHeaders;
import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;

import okhttp3.Request;

public class InspectorWebSocketRequest extends InspectorHeaders
        implements NetworkEventReporter.InspectorWebSocketRequest {
    private final String mId;

    public InspectorWebSocketRequest(String id, Request request) {
        super(request);
        mId = id;
    }

    @Override
    public String id() {
        return mId;
    }

    @Override
    public String friendlyName() {
        // An empty string rather than null is returned, so no friendly name is ever given and only
        // the id tells requests apart.
        return "";
    }
}
