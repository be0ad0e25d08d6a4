package com.cocos.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The async client's response handler. AsyncHttpRequest hands it the request's events through
 * ResponseHandlerInterface; it reads the response and passes the results to its callbacks on the
 * thread of the Looper it was created on (at once when that thread has none): onStart() at the
 * start, onProgress(done, total) for progress, onSuccess(...) on success, onFailure(...) on failure
 * and onFinish() at the end.
 */
public abstract class AsyncHttpResponseHandler implements ResponseHandlerInterface {
    private static final String LOG_TAG = "AsyncHttpRH";

    private static final int BUFFER_SIZE = 4096;

    private final Handler handler;

    private final AtomicBoolean cancelled = new AtomicBoolean();

    private Object tag;

    private URI requestURI;

    private Header[] requestHeaders;

    public AsyncHttpResponseHandler() {
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
    }

    /**
     * Success: the status, the response headers and the body (null when the body went elsewhere,
     * as into a file, or for a HEAD request).
     */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * Failure: the status (0 when no response came), the response headers, the body and the cause.
     */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    /**
     * The request starts.
     */
    public void onStart() {
        FastLogUtils.d(LOG_TAG, "request started");
    }

    /**
     * Progress of the response: bytes read of the total (-1 when the length is unknown).
     */
    public void onProgress(int bytesWritten, int totalSize) {
        FastLogUtils.d(LOG_TAG, "progress " + bytesWritten + "/" + totalSize);
    }

    /**
     * The request ends, after its success or failure.
     */
    public void onFinish() {
        FastLogUtils.d(LOG_TAG, "request finished");
    }

    private void post(Runnable runnable) {
        if (handler == null || handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void sendStartMessage() {
        post(this::onStart);
    }

    @Override
    public void sendFinishMessage() {
        post(this::onFinish);
    }

    /**
     * The first argument is the count read so far, the second the total.
     */
    @Override
    public void sendProgressMessage(int bytesWritten, int totalSize) {
        post(() -> onProgress(bytesWritten, totalSize));
    }

    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        post(() -> onSuccess(statusCode, headers, responseBody));
    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        post(() -> onFailure(statusCode, headers, responseBody, error));
    }

    @Override
    public void sendRetryMessage(int retryNo) {
        FastLogUtils.d(LOG_TAG, "request retry no. " + retryNo);
    }

    /**
     * The request was cancelled before it finished.
     */
    @Override
    public void sendCancelMessage() {
        FastLogUtils.d(LOG_TAG, "request cancelled");
    }

    @Override
    public void abort() {
        cancelled.set(true);
    }

    @Override
    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Hook before the response is read; a subclass may look at the connection here.
     */
    @Override
    public void onPreProcessResponse(ResponseHandlerInterface client, HttpURLConnection conn) {
        FastLogUtils.d(LOG_TAG, "response of " + conn.getURL());
    }

    /**
     * Hook after the response was read and its result sent.
     */
    @Override
    public void onPostProcessResponse(ResponseHandlerInterface client, HttpURLConnection conn) {
        FastLogUtils.d(LOG_TAG, "response done for " + conn.getURL());
    }

    /**
     * Hook to add headers to the request before it is sent; this handler adds none.
     */
    @Override
    public void updateRequestHeaders(HttpUriRequest request) {
        FastLogUtils.d(LOG_TAG, "request " + request.getMethod() + " " + request.getURI());
    }

    @Override
    public void onHeaders(Header[] headers) {
        requestHeaders = headers;
    }

    @Override
    public void onRedirect(URI location) {
        requestURI = location;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Reads the response: a status from 300 on is a failure, any other a success.
     */
    @Override
    public void sendResponseMessage(HttpURLConnection urlConnection) throws IOException {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        int statusCode = urlConnection.getResponseCode();
        byte[] responseBody = getResponseData(urlConnection);
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (statusCode >= 300) {
            sendFailureMessage(statusCode, BasicHeader.parseHeaders(urlConnection), responseBody,
                new HttpResponseException(statusCode, urlConnection.getResponseMessage()));
        } else {
            sendSuccessMessage(statusCode, BasicHeader.parseHeaders(urlConnection), responseBody);
        }
    }

    /**
     * The whole body (the error body for a status from 400 on), with progress; null for a HEAD
     * request or a response without body.
     */
    protected byte[] getResponseData(HttpURLConnection urlConnection) throws IOException {
        if (urlConnection == null || "HEAD".equals(urlConnection.getRequestMethod())) {
            return null;
        }
        InputStream instream = urlConnection.getResponseCode() >= 400
            ? urlConnection.getErrorStream() : urlConnection.getInputStream();
        if (instream == null) {
            return null;
        }
        int contentLength = urlConnection.getContentLength();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(contentLength > 0 ? contentLength : BUFFER_SIZE);
        try {
            byte[] tmp = new byte[BUFFER_SIZE];
            int count = 0;
            int l;
            while ((l = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
                if (isCancelled()) {
                    throw new IOException("Abort AsyncHttpResponseHandler");
                }
                count += l;
                buffer.write(tmp, 0, l);
                sendProgressMessage(count, contentLength);
            }
        } finally {
            IOUtils.closeQuietly(instream);
        }
        return buffer.toByteArray();
    }
}
