/*
 * Runs one HTTP request on a worker thread through HttpURLConnection and reports its progress to a
 * response handler as start, retry, failure, finish or cancel messages. run() drives the sequence,
 * makeRequestWithRetries() repeats makeRequest() while the client's retry handler allows it, and
 * makeRequest() builds the connection, merges headers, writes the body and hands the connection to
 * the handler. A cancel flag that another thread may set is checked between nearly every step.
 * Reading that flag through isCancelled() also sends the handler's cancel message, at most once
 * and never after the request has finished.
 */
package com.cocos.loopj.android.http;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

/**
 * Internal class, representing the HttpRequest, done in asynchronous manner
 */
public class AsyncHttpRequest implements Runnable {

    private static final String LOG_TAG = "AsyncHttpRequest";

    /**
     * Atomic because cancel() is normally called from a thread other than the one executing run().
     */
    private AtomicBoolean mIsCancelled = new AtomicBoolean();
    /**
     * Keeps onPreProcessRequest from running more than once if the same instance is run again.
     */
    private boolean isRequestPreProcessed;

    private AsyncHttpClient client;
    private final HttpUriRequest request;
    protected final ResponseHandlerInterface responseHandler;
    /**
     * Counts attempts across the whole retry loop and is passed to the retry handler and to retry
     * messages.
     */
    private int executionCount;
    /**
     * Volatile so isDone() on another thread sees completion; it is set only when run() reaches
     * its end without being cancelled.
     */
    private volatile boolean isFinished;
    /**
     * Guarded by the synchronized sendCancelNotification so the cancel message is delivered once
     * even if several threads poll isCancelled().
     */
    private boolean cancelIsNotified;

    public AsyncHttpRequest(AsyncHttpClient client, HttpUriRequest request, ResponseHandlerInterface responseHandler) {
        this.client = client;
        this.request = request;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        // Each of these checks also triggers the one-time cancel notification, so stopping at any
        // stage still informs the handler.
        if (isCancelled()) {
            return;
        }

        if (!isRequestPreProcessed) {
            isRequestPreProcessed = true;
            onPreProcessRequest(AsyncHttpRequest.this);
        }

        if (isCancelled()) {
            return;
        }

        if (responseHandler != null) {
            responseHandler.sendStartMessage();
        }

        if (isCancelled()) {
            return;
        }

        try {
            makeRequestWithRetries();
        } catch (IOException e) {
            if (!isCancelled()) {
                if (responseHandler != null) {
                    responseHandler.sendFailureMessage(0, null, null, e);
                } else {
                    FastLogUtils.e(LOG_TAG, "makeRequestWithRetries returned error, but handler is null", e);
                }
            }else {
                FastLogUtils.e(LOG_TAG, "makeRequestWithRetries returned error, but handler is null", e);
            }
        }

        if (isCancelled()) {
            return;
        }

        if (responseHandler != null) {
            responseHandler.sendFinishMessage();
        }

        if (isCancelled()) {
            return;
        }

        onPostProcessRequest(AsyncHttpRequest.this);

        // Never reached after a cancellation, so a cancelled request is reported done through
        // isCancelled() rather than this flag.
        this.isFinished = true;
    }

    protected void makeRequest() throws IOException {
        if (isCancelled()) {
            return;
        }

        // A relative URI has no scheme and cannot become a URL; the MalformedURLException goes
        // through the same retry handling as any other IOException.
        if (request.getURI().getScheme() == null) {
            // subclass of IOException so processed in the caller
            throw new MalformedURLException(
                    "No valid URI scheme was provided");
        }

        HttpURLConnection urlConnection = null;

        try {

            if (responseHandler != null) {
                // Runs before any header merging below, so handler-supplied headers can still be
                // replaced by the client's default headers.
                responseHandler.updateRequestHeaders(request);
            }


            URL url = request.getURI().toURL();

            if (isCancelled()) {
                return;
            }

            Proxy proxy = client.getProxy();
            if (proxy == null) {
                urlConnection = (HttpURLConnection) url.openConnection();
            } else {
                urlConnection = (HttpURLConnection) url.openConnection(proxy);
            }

            if (urlConnection instanceof HttpsURLConnection) {
                FastSDKSSLSettings.initSSLSocketDisableCertificatePinner((HttpsURLConnection) urlConnection);
            }

            if (isCancelled()) {
                return;
            }

            String method = request.getMethod().toUpperCase(Locale.US).trim();

            urlConnection.setConnectTimeout(request.getConnectionTimeout());
            urlConnection.setReadTimeout(request.getSocketTimeout());
            urlConnection.setRequestMethod(method);

            urlConnection.setDoInput(true);


            if (isCancelled()) {
                return;
            }

            //URLConnection doesn't support gzip; default Accept-Encoding to identity when none is set
            if (!request.containsHeader("Accept-Encoding")) {
                request.addHeader("Accept-Encoding", "identity");
            }

            String userAgent = client.getUserAgent();
            // Set directly on the connection, while the request's own headers are copied later
            // with addRequestProperty.
            if (!request.containsHeader("User-Agent") && !TextUtils.isEmpty(userAgent)) {
                urlConnection.setRequestProperty("User-Agent", userAgent);
            }

            HttpEntity entity = request.getEntity();
            if (entity != null) {
                // Adds the entity's content type and encoding for any method, even though the body
                // itself is written only for POST and PUT.
                request.addHeader(entity.getContentType());
                request.addHeader(entity.getContentEncoding());
            }


            if (isCancelled()) {
                return;
            }

            Map<String, String> headerMap = client.getDefaultHeaders();
            // Client defaults take precedence: only the first header with that name is removed
            // before the default is added, so if a request carried two X headers, one original X
            // and the default X both reach the connection.
            for (String headerName : headerMap.keySet()) {
                if (request.containsHeader(headerName)) {
                    Header foundHeader = request.getFirstHeader(headerName);
                    request.removeHeader(foundHeader);
                }
                request.addHeader(headerName, headerMap.get(headerName));
            }

            if (isCancelled()) {
                return;
            }

            // An explicit Proxy-Authorization header wins; otherwise user "u" and password "p"
            // become "Basic dTpw" from the platform-default byte encoding of "u:p".
            if (!request.containsHeader("Proxy-Authorization") && !TextUtils.isEmpty(client.getProxyUserName()) && !TextUtils.isEmpty(client.getProxyPassword())) {
                String authInfo = client.getProxyUserName() + ":" + client.getProxyPassword();
                urlConnection.setRequestProperty("Proxy-Authorization", "Basic " + Base64.encodeToString(authInfo.getBytes(), Base64.NO_WRAP));
            }

            for (Header header : request.getAllHeaders()) {
                urlConnection.addRequestProperty(header.getName(), header.getValue());
            }


            if (isCancelled()) {
                return;
            }

            if (method.equals("POST") || method.equals("PUT")) {
                urlConnection.setUseCaches(false);
                urlConnection.setDoOutput(true);
                if (entity != null) {
                    // Chunk length 0 selects HttpURLConnection's default chunk size, so the body
                    // is streamed without a known Content-Length.
                    urlConnection.setChunkedStreamingMode(0);
                    entity.writeTo(urlConnection.getOutputStream());
                }
            }


            // Without a handler the request has already been sent, but its response is never read.
            if (isCancelled() || responseHandler == null) {
                return;
            }

            responseHandler.onPreProcessResponse(responseHandler, urlConnection);


            if (isCancelled()) {
                return;
            }

            responseHandler.sendResponseMessage(urlConnection);


            if (isCancelled()) {
                return;
            }

            responseHandler.onPostProcessResponse(responseHandler, urlConnection);

        } finally {
            if (urlConnection != null) {
                // Runs on every exit path, including cancellation returns and exceptions, so each
                // attempt releases its connection.
                urlConnection.disconnect();
            }
        }

    }

    private void makeRequestWithRetries() throws IOException {

        IOException cause = null;
        HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();

        boolean retry = true;

        while (retry) {
            try {
                retry = false;

                try {
                    makeRequest();
                    return;
                } catch (UnknownHostException e) {

                    IOException ioException = new IOException("UnknownHostException exception: " + e.getMessage());
                    // The count is tested before it is incremented, so on a first attempt (count
                    // 0) an unknown host is never retried and the count stays 0.
                    if (this.executionCount > 0 && retryHandler.retryRequest(ioException, ++this.executionCount)) {
                        retry = true;
                    }
                    cause = ioException;
                } catch (NullPointerException e) {
                    cause = new IOException("NPE in HttpClient: " + e.getMessage());
                    // A NullPointerException from the connection stack is wrapped as an
                    // IOException so the retry handler can judge it like a network error.
                    retry = retryHandler.retryRequest(cause, ++this.executionCount);
                } catch (IOException e) {
                    if (isCancelled()) {
                        // A failure caused by cancellation ends quietly with no failure message;
                        // run() then sees the cancel flag.
                        return;
                    }

                    cause = e;
                    if (e.getMessage() != null && e.getMessage().contains("No space left on device")) {
                        // A full disk is treated as permanent, so the retry handler is not
                        // consulted.
                        break;
                    } else {
                        retry = retryHandler.retryRequest(cause, ++this.executionCount);
                    }
                }

                if (retry && null != responseHandler) {
                    responseHandler.sendRetryMessage(this.executionCount);
                }

            } catch (Exception e) {
                // Any other exception stops retrying at once and is wrapped so run() reports it as
                // an ordinary failure.
                FastLogUtils.e(LOG_TAG, "Unhandled exception origin cause", e);
                cause = new IOException("Unhandled exception: " + e.getMessage());
                break;
            }
        }

        // Only reached after a failed attempt, so cause has always been set by a catch branch
        // before this point.
        throw cause;
    }

    private synchronized void sendCancelNotification() {
        // The cancel message is skipped once the request has finished, so a late cancel does not
        // follow a finish message.
        if (!this.isFinished && mIsCancelled.get() && !this.cancelIsNotified) {
            this.cancelIsNotified = true;
            if (responseHandler != null)
                responseHandler.sendCancelMessage();
        }
    }

    /**
     * Cancelling task
     *
     * @param mayInterruptIfRunning unused
     * @return whether the request is now marked as cancelled
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Setting the flag does not stop the worker thread; run() and makeRequest() stop at their
        // next check, and abort() lets the handler react sooner.
        mIsCancelled.set(true);
        if (responseHandler != null) {
            responseHandler.abort();
        }
        // Reading the flag here sends the cancel notification right away instead of waiting for
        // the worker to notice.
        return isCancelled();
    }

    public Object getTag() {
        // The tag is stored on the response handler, not on this request.
        return responseHandler.getTag();
    }

    public AsyncHttpRequest setRequestTag(Object TAG) {
        responseHandler.setTag(TAG);
        return this;
    }

    public boolean isCancelled() {
        boolean cancelled = mIsCancelled.get();
        if (cancelled) {
            sendCancelNotification();
        }
        return cancelled;
    }

    public boolean isDone() {
        // True after either cancellation or a normal completion of run().
        return isCancelled() || isFinished;
    }

    /**
     * called before send the method to created http request
     * @param request  httpRequest
     */
    public void onPreProcessRequest(AsyncHttpRequest request) {

    }

    /**
     * called after the request has finished and the finish message was sent.
     * @param request  httpRequest
     */
    public void onPostProcessRequest(AsyncHttpRequest request) {

    }
}
