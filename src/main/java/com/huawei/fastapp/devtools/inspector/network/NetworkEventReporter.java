package com.huawei.fastapp.devtools.inspector.network;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Receives the network events (HTTP exchanges and WebSocket traffic) that the network inspector
 * shows.
 */
public interface NetworkEventReporter {
    /**
     * Whether events are reported; callers skip the work of building them otherwise.
     *
     * @return true if enabled
     */
    boolean isEnabled();

    /**
     * A new id for a request or a WebSocket connection.
     *
     * @return the id
     */
    String nextRequestId();

    void requestWillBeSent(InspectorRequest request);

    void responseHeadersReceived(InspectorResponse response);

    void httpExchangeFailed(String requestId, String errorText);

    /**
     * Hands back a stream that reads the response body and reports it through the handler, or null
     * to leave the body as it is.
     */
    @Nullable
    InputStream interpretResponseStream(String requestId, @Nullable String contentType,
        @Nullable String contentEncoding, @Nullable InputStream inputStream, ResponseHandler responseHandler);

    void responseReadFailed(String requestId, String errorText);

    void responseReadFinished(String requestId);

    void dataSent(String requestId, int dataLength, int encodedDataLength);

    void dataReceived(String requestId, int dataLength, int encodedDataLength);

    void webSocketCreated(String requestId, String url);

    void webSocketClosed(String requestId);

    void webSocketWillSendHandshakeRequest(InspectorWebSocketRequest request);

    void webSocketHandshakeResponseReceived(InspectorWebSocketResponse response);

    void webSocketFrameSent(InspectorWebSocketFrame frame);

    void webSocketFrameReceived(InspectorWebSocketFrame frame);

    /**
     * Headers of a request or a response.
     */
    interface InspectorHeaders {
        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        @Nullable
        String firstHeaderValue(String name);
    }

    /**
     * A request about to be sent.
     */
    interface InspectorRequest extends InspectorHeaders {
        String id();

        String friendlyName();

        @Nullable
        Integer friendlyNameExtra();

        String url();

        String method();

        @Nullable
        byte[] body() throws IOException;
    }

    /**
     * The status line and headers of a response.
     */
    interface InspectorResponse extends InspectorHeaders {
        String requestId();

        String url();

        int statusCode();

        String reasonPhrase();

        boolean connectionReused();

        int connectionId();

        boolean fromDiskCache();
    }

    /**
     * The handshake request of a WebSocket connection.
     */
    interface InspectorWebSocketRequest extends InspectorHeaders {
        String id();

        String friendlyName();
    }

    /**
     * The handshake response of a WebSocket connection.
     */
    interface InspectorWebSocketResponse extends InspectorHeaders {
        String requestId();

        int statusCode();

        String reasonPhrase();

        @Nullable
        InspectorHeaders requestHeaders();
    }

    /**
     * A WebSocket frame sent or received.
     */
    interface InspectorWebSocketFrame {
        String requestId();

        int opcode();

        boolean mask();

        String payloadData();
    }
}
