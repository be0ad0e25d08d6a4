package com.cocos.loopj.android.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * prepareConnection is the only method declared to throw IOException. onFailure receives the
 * response code, headers, body and cause together.
 */
public interface ConnectionHandler {
    void prepareConnection(HttpURLConnection conn) throws IOException;

    void abort();

    boolean isCancelled();

    void onStart();

    void onFinish();

    void onRetry(int retryNo);

    /**
     * Both methods receive a handler parameter in addition to the one they are called on.
     */
    void sendRequest(ConnectionHandler client, HttpURLConnection conn);

    void onProgress(int totalSize, int currentSize);

    void onConnectionReady(ConnectionHandler client, HttpURLConnection conn);

    void onRequestReady(HttpUriRequest request);

    void onFinished();

    void onFailure(int responseCode, Header[] headers, byte[] responseBody, Throwable error);

    void onHeaders(Header[] headers);

    void onRedirect(URI location);

    Object getTag();

    void setTag(Object tag);
}
