/*
 * Forwards WebSocket lifecycle, handshake and frame events to the network inspector's event
 * reporter, tagging all of them with one request id taken when the reporter object is built. Each
 * report method does nothing when no NetworkEventReporter was available at construction.
 * Separately, a static block checks once, at class load, whether the inspector class can be
 * loaded, and isInspectorPresent returns that result.
 */
package com.huawei.fastapp.api.module.websocket;

import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;
import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporterManager;
import com.huawei.fastapp.utils.FastLogUtils;

import okhttp3.Request;
import okhttp3.Response;

public class WebSocketReporter {

    /**
     * Set once by the static block from a class lookup, so it reflects the classpath rather than
     * whether a reporter is registered.
     */
    private static final boolean isInspectorPresent;

    private final String requestId;

    private final NetworkEventReporter reporter;

    private static final String TAG = "WebSocketReporter";

    static {
        // A local is used because a final static field can be assigned only once, while the catch
        // path has to change the result.
        boolean isTmp = true;
        try {
            Class.forName("com.huawei.fastapp.inspector.quickapp.FastappInspector");
            FastLogUtils.i(TAG, "isInspectorPresent is true");
        } catch (ClassNotFoundException e) {
            isTmp = false;
            FastLogUtils.i(TAG, "Network inspector is not supported!");
        }
        isInspectorPresent = isTmp;
    }

    public WebSocketReporter() {
        // The reporter is fetched once, so events from one instance all go to the same reporter
        // even if another one is registered later.
        reporter = NetworkEventReporterManager.get();
        // With no reporter the id stays empty and every later report call is skipped; otherwise
        // one id covers all events of this socket.
        requestId = reporter != null ? reporter.nextRequestId() : "";
    }

    public static boolean isInspectorPresent() {
        return isInspectorPresent;
    }

    public void reportClosed() {
        if (reporter != null) {
            reporter.webSocketClosed(requestId);
        }
    }

    public void reportCreated(String urlString) {
        if (reporter != null) {
            reporter.webSocketCreated(requestId, urlString);
        }
    }

    public void reportTextFrameReceived(String msg) {
        if (reporter != null) {
            reporter.webSocketFrameReceived(new TextInspectorWebSocketFrame(requestId, msg));
        }
    }

    public void reportBinaryFrameReceived(byte[] msg) {
        if (reporter != null) {
            reporter.webSocketFrameReceived(new BinaryInspectorWebSocketFrame(requestId, msg));
        }
    }

    public void reportTextFrameSent(String msg) {
        if (reporter != null) {
            reporter.webSocketFrameSent(new TextInspectorWebSocketFrame(requestId, msg));
        }
    }

    public void reportBinaryFrameSent(byte[] msg) {
        if (reporter != null) {
            reporter.webSocketFrameSent(new BinaryInspectorWebSocketFrame(requestId, msg));
        }
    }

    public void reportHandshakeRequest(Request request) {
        if (reporter != null) {
            reporter.webSocketWillSendHandshakeRequest(new InspectorWebSocketRequest(requestId, request));
        }
    }

    public void reportHandshakeResponse(Response response) {
        if (reporter != null) {
            reporter.webSocketHandshakeResponseReceived(new InspectorWebSocketResponse(requestId, response));
        }
    }
}
