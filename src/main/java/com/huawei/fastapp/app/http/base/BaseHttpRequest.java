/*
 * Base for HTTP requests that turn a request body of type P into a result of type T through the
 * HMS network RestClient. Each executeAsync or executeSync call first rebuilds the HttpClient and
 * RestClient, then asks the subclass for a Submit via buildCall. The async path records the start
 * time and callback, then routes the outcome to parseResponse or notifyHttpError. The notify
 * methods post the callback onto the main-thread executor and report a statistics event using the
 * recorded start time.
 */
package com.huawei.fastapp.app.http.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.RestClient;
import com.huawei.hms.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.quickapp.framework.QAEnvironment;
import com.tortetia.litegames.ExecutorManager;
import com.huawei.fastapp.commons.grs.FastServer;
import com.tortetia.litegames.PageCursor;
import com.tortetia.litegames.GameServiceFacade;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * HttpBuilder for FastApp, 基于{@link HttpClient} and {@link RestClient},
 * <p>takes call of initializing request and handling responses.
 */
public abstract class BaseHttpRequest<P, T> {
    protected Context context;

    protected RestClient restClient;
    /**
     * Replaced by every prepareRequest, so one instance holds only its most recent call.
     */
    private Submit<ResponseBody> call;

    /**
     * Set only in executeAsync, and the notify methods report statistics against this value.
     */
    private long startTime;
    private RequestCallback<T> callback;

    public BaseHttpRequest(Context context) {
        this.context = context;
    }

    /**
     * Client info
     *
     * @param headers headers
     */
    protected static void addUserAgentHeader(Map<String, String> headers) {
        headers.put("User-Agent", FastServer.getUserAgent());
    }

    private HttpClient createHttpClient(Context context) {
        // Passes the host name to FastServer.initGrs before the client is built.
        FastServer.initGrs(context, getHostName());

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full body logging is enabled only in debuggable builds; otherwise the interceptor keeps
        // the level it was constructed with.
        if (QAEnvironment.isApkDebugable()) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        int connectTimeout = getConnectTimeout();
        // A timeout of zero or less falls back to 10000, so an override returning 0 still gets the
        // default.
        if (connectTimeout <= 0) {
            connectTimeout = 10000;
        }
        int retryCount = getRetryCount();
        // Only negative counts fall back to 3; a count of 0 is passed through unchanged.
        if (retryCount < 0) {
            retryCount = 3;
        }
        return new HttpClient.Builder()
                .addNetworkInterceptor(logging)
                .connectTimeout(connectTimeout)
                .readTimeout(10000)
                .retryTimeOnConnectionFailure(retryCount)
                .build();
    }

    private RestClient createRestClient(HttpClient httpClient) {
        RestClient.Builder restBuilder = new RestClient.Builder();
        String baseUrl = getBaseUrl();
        boolean isEmptyBaseUrl = TextUtils.isEmpty(baseUrl);
        // An empty or null base URL is skipped rather than passed to the builder.
        restBuilder = restBuilder.validateEagerly(true).httpClient(httpClient);
        if (!isEmptyBaseUrl) {
            restBuilder = restBuilder.baseUrl(baseUrl);
        }
        // RestClient callbacks are delivered on the main-thread executor.
        restBuilder = restBuilder.addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ExecutorManager.getMainThreadExecutor());
        return restBuilder.build();
    }

    /**
     * Despite its name, this posts to the main-thread executor, so every RequestCallback method
     * runs on the main thread.
     */
    private void runInBackground(Runnable runnable) {
        ExecutorManager.getMainThreadExecutor().execute(runnable);
    }

    /**
     * URL-encode request params in place
     *
     * @param out params, updated with the encoded values
     * @return encoded param
     */
    protected static Map<String, String> encodeParams(Map<String, String> out) {
        // Iterates over a copy so that writes into out never disturb the loop. Null, empty and
        // failed values become an empty string, and entries with an empty or null key keep their
        // old value. For example, {q: "a b"} ends as {q: "a+b"}.
        if (out != null && !out.isEmpty()) {
            // encode
            final Map<String, String> copy = new HashMap<>(out.size());
            copy.putAll(out);
            final Set<Map.Entry<String, String>> entrySet = copy.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    value = TextUtils.isEmpty(value) ? "" : URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    value = "";
                    FastLogUtils.w("BaseHttpRequest", "encode " + entry.getKey() + " failed.");
                }
                if (!TextUtils.isEmpty(key)) {
                    out.put(key, value);
                }
            }
        }
        // Returns the same map it was given, including null.
        return out;
    }

    private void prepareRequest(P body) {
        FastLogUtils.d("HttpLogging", "--> req method:" + getMethodName() + ", url:" + getBaseUrl()
                + ", body:" + body);
        // Both clients are rebuilt on every request, so overrides of the timeout, retry count and
        // base URL take effect per call.
        this.restClient = createRestClient(createHttpClient(context));
        this.call = buildCall(body);
    }

    protected void executeAsync(final P body, @Nullable RequestCallback<T> callback) {
        FastLogUtils.i("BaseHttpRequest", "async request");
        // The start time and callback are stored before preparing, so a prepare failure is still
        // reported with them.
        startTime = System.currentTimeMillis();
        this.callback = callback;
        try {
            prepareRequest(body);
        } catch (Exception e) {
            // Any exception from building the clients or the call is reported as code -1, and the
            // request is not sent.
            notifyHttpError(-1, e);
            FastLogUtils.wF("BaseHttpRequest", "prepare failed:" + e.getMessage(), e);
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Submit<ResponseBody> call, Throwable t) {
                FastLogUtils.i("BaseHttpRequest", "http request failure", t);
                // Transport failures use the fixed code 8001 instead of an HTTP status.
                notifyHttpError(8001, t);
            }

            @Override
            public void onResponse(Submit<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isOK()) {
                    // A successful response goes to the subclass, which takes the body. The
                    // callback fires on this path only if parseResponse calls a notify method.
                    parseResponse(response);
                } else {
                    // The body is closed before reporting because nothing else reads it on this
                    // path.
                    closeQuietly(response.getBody());
                    notifyHttpError(response.getCode(), null);
                }
            }
        });
    }

    /**
     * Called by prepareRequest after restClient has been rebuilt, so implementations can create
     * their service from restClient.
     */
    protected abstract Submit<ResponseBody> buildCall(P body);

    protected int getConnectTimeout() {
        return 10000;
    }

    /**
     * method name
     *
     * @return method
     */
    protected abstract String getMethodName();

    /**
     * base url
     *
     * @return base url for http request
     */
    protected abstract String getBaseUrl();

    /**
     * Notify failure for server error
     *
     * @param code        http request code
     * @param errorCode   server error code
     * @param description error description
     */
    public void notifyFail(final int code, final int errorCode, final String description) {
        // Callbacks are posted to the main thread, not run on the caller's thread; statistics are
        // reported even with no callback.
        if (callback != null) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(errorCode, description);
                }
            });
        }
        reportStatistics(code, errorCode, description, startTime);
    }

    /**
     * Notify failure for exception happened
     *
     * @param code      http code
     * @param exception exception
     */
    public void notifyHttpError(final int code, @Nullable final Throwable exception) {
        if (callback != null) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    callback.onHttpError(code, exception);
                }
            });
        }
        // HTTP errors are recorded with server error code -1 and the exception message, or "http
        // error" when there is no exception.
        reportStatistics(code, -1, exception != null ? exception.getMessage() : "http error", startTime);
    }

    /**
     * Notify success with data
     *
     * @param data data for result
     */
    public void notifySuccess(final T data) {
        if (callback != null) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
        // Success is always recorded as HTTP 200 with error code 0, whatever the real status was.
        reportStatistics(HttpURLConnection.HTTP_OK, 0, "success", startTime);
    }

    /**
     * parse http response
     *
     * @param response response
     */
    protected abstract void parseResponse(Response<ResponseBody> response);

    protected void reportStatistics(int code, int errorCode, String description, long startTime) {
        // Packs the HTTP code into endIndex, the server error code into startIndex and the
        // description into token. These go to GameServiceFacade.reportEvent together with the
        // method, base URL and start time.
        PageCursor pageCursor = new PageCursor();
        pageCursor.setEndIndex(code);
        pageCursor.setStartIndex(errorCode);
        pageCursor.setToken(description);
        GameServiceFacade.reportEvent(context, getMethodName(), getBaseUrl(), startTime, pageCursor);
    }

    /**
     * Read by createHttpClient, which replaces negative values with 3.
     */
    protected int getRetryCount() {
        return 3;
    }

    /**
     * hostname for uri
     *
     * @return hostname
     */
    protected String getHostName() {
        // Passed to FastServer.initGrs; empty unless a subclass overrides it.
        return "";
    }

    protected String readBody(ResponseBody body) throws IOException {
        // Reads the whole body into memory, decodes it as UTF-8 and writes the content to the
        // debug log.
        String result = new String(body.bytes(), StandardCharsets.UTF_8);
        FastLogUtils.d("HttpLogging", "<-- END HTTP method:" + getMethodName() + ",content:" + result);
        return result;
    }

    /**
     * Unlike executeAsync, this sets neither the callback nor startTime, and it blocks the calling
     * thread. On an OK status the open body is returned and the caller must close it. A prepare
     * failure, an IOException or a non-OK status all return null, and the body of a non-OK
     * response is closed here.
     */
    protected ResponseBody executeSync(P body) {
        FastLogUtils.i("BaseHttpRequest", "sync request");
        try {
            prepareRequest(body);
        } catch (Exception e) {
            FastLogUtils.wF("BaseHttpRequest", "prepare failed:" + e.getMessage());
            return null;
        }
        Response<ResponseBody> response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            FastLogUtils.wF("BaseHttpRequest", "sync request IOException:" + e.getMessage());
        }
        if (response != null && response.isOK()) {
            return response.getBody();
        }
        if (response != null) {
            closeQuietly(response.getBody());
        }
        return null;
    }

    /**
     * Logs close failures as a warning instead of throwing, so cleanup cannot break the response
     * paths.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            FastLogUtils.w("BaseHttpRequest", "close body failed.");
        }
    }

    /**
     * RequestCallback
     *
     * @param <T> data class
     */
    public interface RequestCallback<T> {
        /**
         * Response is OK
         *
         * @param data data to server UI
         */
        void onSuccess(T data);

        /**
         * response is error
         *
         * @param code error code
         * @param description error description
         */
        void onFail(int code, String description);

        /**
         * request error
         *
         * @param responseCode http code
         * @param exception exception
         */
        void onHttpError(int responseCode, @Nullable Throwable exception);
    }

    /**
     * Callback that ignores all results
     *
     * @param <T> data class
     */
    public static class EmptyRequestCallback<T> implements RequestCallback<T> {
        @Override
        public void onSuccess(T data) {
            // empty callback
        }

        @Override
        public void onFail(int code, String description) {
            // empty callback
        }

        @Override
        public void onHttpError(int responseCode, @Nullable Throwable exception) {
            // empty callback
        }
    }
}
