/*
 * Describes one text WebSocket frame for the network event reporter, holding the id of the
 * connection it belongs to and its payload string as given.
 */
package com.huawei.fastapp.api.module.websocket;

import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;

public class TextInspectorWebSocketFrame implements NetworkEventReporter.InspectorWebSocketFrame{
    private final String mRequestId;
    private final String mPayload;

    public TextInspectorWebSocketFrame(String id, String text) {
        mRequestId = id;
        mPayload = text;
    }

    @Override
    public String payloadData() {
        return mPayload;
    }

    @Override
    public String requestId() {
        return mRequestId;
    }

    @Override
    public boolean mask() {
        // Every frame is reported as unmasked, whatever its direction.
        return false;
    }

    @Override
    public int opcode() {
        // Opcode 1 is the WebSocket text frame type, matching the string payload.
        return 1; //text
    }
}
