/*
 * Callback contract for one HTTP exchange over HttpURLConnection: start, progress, retry, cancel
 * and finish messages, failure reporting, pre- and post-processing of the response, header and
 * redirect notices, and a tag kept for the caller.
 */
package com.cocos.loopj.android.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * sendResponseMessage is the only method declared to throw IOException. sendFailureMessage receives
 * the response code, headers, body and cause together.
 */
public interface ResponseHandlerInterface {
    void sendResponseMessage(HttpURLConnection conn) throws IOException;

    void abort();

    boolean isCancelled();

    void sendStartMessage();

    void sendFinishMessage();

    void sendRetryMessage(int retryNo);

    /**
     * The handler passes itself as client along with the connection, both here and in
     * onPostProcessResponse.
     */
    void onPreProcessResponse(ResponseHandlerInterface client, HttpURLConnection conn);

    void sendProgressMessage(int totalSize, int currentSize);

    void onPostProcessResponse(ResponseHandlerInterface client, HttpURLConnection conn);

    void updateRequestHeaders(HttpUriRequest request);

    void sendCancelMessage();

    void sendFailureMessage(int responseCode, Header[] headers, byte[] responseBody, Throwable error);

    void onHeaders(Header[] headers);

    void onRedirect(URI location);

    Object getTag();

    void setTag(Object tag);
}
