/*
 * Logs the inspector's network events through FastLogUtils, tagging each line with an id from a
 * shared counter: requests, responses, body sizes and WebSocket traffic at debug level, failures
 * at error level. Whether the reporter is enabled is fixed once, at construction, by whether the
 * inspector class can be loaded. Response bodies are not logged; instead the body stream is
 * wrapped so that the ResponseHandler hears of each read, the end of the stream and any read
 * error.
 */
package com.huawei.fastapp.devtools.inspector.network;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reporter that writes the network events to the log for the inspector. It is enabled while the
 * inspector is in the process.
 */
class NetworkEventReporterImpl implements NetworkEventReporter {
    private static final String TAG = "NetworkEventReporter";

    /**
     * Probed by name only, so the inspector class is not needed at compile time; trying to load it
     * in the constructor decides mEnabled.
     */
    private static final String INSPECTOR_CLASS = "com.huawei.fastapp.inspector.quickapp.FastappInspector";

    /**
     * Shared by every caller of nextRequestId; getAndIncrement keeps the ids distinct across
     * threads.
     */
    private final AtomicInteger mNextRequestId = new AtomicInteger(0);

    private final boolean mEnabled;

    NetworkEventReporterImpl() {
        boolean present;
        try {
            // Class.forName with one argument also initializes the class if it is found; any throw
            // other than ClassNotFoundException escapes the constructor.
            Class.forName(INSPECTOR_CLASS);
            present = true;
        } catch (ClassNotFoundException e) {
            present = false;
        }
        mEnabled = present;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public String nextRequestId() {
        // The first call returns "0", the next "1", and so on; the counter is never reset.
        return String.valueOf(mNextRequestId.getAndIncrement());
    }

    @Override
    public void requestWillBeSent(InspectorRequest request) {
        FastLogUtils.d(TAG, "request " + request.id() + ": " + request.method() + " " + request.url());
    }

    @Override
    public void responseHeadersReceived(InspectorResponse response) {
        FastLogUtils.d(TAG, "response " + response.requestId() + ": " + response.statusCode() + " "
            + response.reasonPhrase());
    }

    @Override
    public void httpExchangeFailed(String requestId, String errorText) {
        FastLogUtils.e(TAG, "request " + requestId + " failed: " + errorText);
    }

    @Nullable
    @Override
    public InputStream interpretResponseStream(String requestId, @Nullable String contentType,
        @Nullable String contentEncoding, @Nullable InputStream inputStream, ResponseHandler responseHandler) {
        // With no stream there is no body to read, so the handler gets its end at once and null
        // tells the caller to keep the body as it is.
        if (inputStream == null) {
            responseHandler.onEOF();
            return null;
        }
        // Returned in place of the caller's stream; the caller must read through this wrapper for
        // the handler to hear anything.
        return new ReportingInputStream(inputStream, responseHandler);
    }

    @Override
    public void responseReadFailed(String requestId, String errorText) {
        FastLogUtils.e(TAG, "response " + requestId + " read failed: " + errorText);
    }

    @Override
    public void responseReadFinished(String requestId) {
        FastLogUtils.d(TAG, "response " + requestId + " read finished");
    }

    @Override
    public void dataSent(String requestId, int dataLength, int encodedDataLength) {
        FastLogUtils.d(TAG, "request " + requestId + " sent " + dataLength + " (" + encodedDataLength + ") bytes");
    }

    @Override
    public void dataReceived(String requestId, int dataLength, int encodedDataLength) {
        FastLogUtils.d(TAG,
            "response " + requestId + " received " + dataLength + " (" + encodedDataLength + ") bytes");
    }

    @Override
    public void webSocketCreated(String requestId, String url) {
        FastLogUtils.d(TAG, "websocket " + requestId + " created: " + url);
    }

    @Override
    public void webSocketClosed(String requestId) {
        FastLogUtils.d(TAG, "websocket " + requestId + " closed");
    }

    @Override
    public void webSocketWillSendHandshakeRequest(InspectorWebSocketRequest request) {
        FastLogUtils.d(TAG, "websocket " + request.id() + " handshake request");
    }

    @Override
    public void webSocketHandshakeResponseReceived(InspectorWebSocketResponse response) {
        FastLogUtils.d(TAG, "websocket " + response.requestId() + " handshake response: " + response.statusCode());
    }

    @Override
    public void webSocketFrameSent(InspectorWebSocketFrame frame) {
        FastLogUtils.d(TAG, "websocket " + frame.requestId() + " frame sent, opcode " + frame.opcode());
    }

    @Override
    public void webSocketFrameReceived(InspectorWebSocketFrame frame) {
        FastLogUtils.d(TAG, "websocket " + frame.requestId() + " frame received, opcode " + frame.opcode());
    }

    /**
     * Tells the handler how many bytes are read, and when the stream ends or fails.
     */
    private static class ReportingInputStream extends FilterInputStream {
        private final ResponseHandler mHandler;

        /**
         * Set at the first end of stream so that onEOF fires once, even though a caller may read
         * -1 again and again.
         */
        private boolean mEnded = false;

        ReportingInputStream(InputStream in, ResponseHandler handler) {
            super(in);
            mHandler = handler;
        }

        @Override
        public int read() throws IOException {
            try {
                int value = super.read();
                // -1 marks the end of the stream; any other value is one byte read.
                if (value == -1) {
                    onEnd();
                } else {
                    mHandler.onRead(1);
                }
                return value;
            } catch (IOException e) {
                // The handler is told first and the same exception is then rethrown, so the reader
                // still sees the failure.
                mHandler.onError(e);
                throw e;
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            try {
                // FilterInputStream's read(byte[]) calls this method, so reads through either form
                // are counted; a zero-length request gives 0 and so onRead(0).
                int count = super.read(buffer, offset, length);
                if (count == -1) {
                    onEnd();
                } else {
                    mHandler.onRead(count);
                }
                return count;
            } catch (IOException e) {
                mHandler.onError(e);
                throw e;
            }
        }

        private void onEnd() {
            if (!mEnded) {
                mEnded = true;
                mHandler.onEOF();
            }
        }
    }
}
