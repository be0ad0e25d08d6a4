package com.huawei.fastapp.api.module.websocket;

import android.util.Base64;

import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;

/**
 * Describes a binary frame for the inspector. It is unmasked, opcode 2 marks it as binary, and the
 * payload is shown as Base64.
 */
public class BinaryInspectorWebSocketFrame implements NetworkEventReporter.InspectorWebSocketFrame {
    private final String mRequestId;
    private final byte[] mPayload;

    public BinaryInspectorWebSocketFrame(String id, byte[] payload) {
        mRequestId = id;
        mPayload = payload;
    }

    @Override
    public String payloadData() {
        return mPayload == null ? "" : Base64.encodeToString(mPayload, Base64.NO_WRAP);
    }

    @Override
    public String requestId() {
        return mRequestId;
    }

    @Override
    public boolean mask() {
        return false;
    }

    @Override
    public int opcode() {
        return 2; //binary
    }
}
