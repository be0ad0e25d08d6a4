/*
 * Reports each OkHttp exchange to a devtools network reporter and passes the request and response
 * through unchanged, except that it may swap the response body stream. intercept gives each
 * request a sequential id and announces the request before the call proceeds. It then reports
 * either the failure or the response headers, and routes the response body through the reporter.
 * RequestInspector, ResponseInspector and StreamResponseBody adapt the OkHttp objects for the
 * reporter. Every report is gated on reporter.isEnabled(), which is checked again at each step.
 */
package com.huawei.fastapp.api.module.fetch;

import com.huawei.fastapp.devtools.inspector.network.DefaultResponseHandler;
import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;
import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporterManager;
import com.huawei.fastapp.devtools.inspector.network.RequestBodyHelper;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FetchInterceptor implements Interceptor {
    private static final String TAG = "FetchInterceptor";

    /**
     * The counter is static, so ids are unique across all interceptor instances. getAndIncrement
     * hands out 0, 1, 2 and so on as strings, and one id links the request, failure and response
     * events of one call.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);

    private static final boolean inspectorPresent;

    private NetworkEventReporter reporter;

    static {
        // Runs once when the class loads. The inspector counts as present only if its class can be
        // loaded by name, and the result is fixed in the final field.
        boolean present;
        try {
            Class.forName("com.huawei.fastapp.inspector.quickapp.FastappInspector");
            present = true;
            FastLogUtils.i(TAG, "isInspectorPresent is true");
        } catch (ClassNotFoundException e) {
            present = false;
            FastLogUtils.i(TAG, "Network inspector is not supported!");
        }
        inspectorPresent = present;
    }

    public FetchInterceptor() {
        // Reuses the reporter already held by the manager and creates a new one only when none
        // exists.
        this.reporter = NetworkEventReporterManager.get();
        if (reporter == null) {
            FastLogUtils.d(TAG, "new newReporter");
            this.reporter = NetworkEventReporterManager.newReporter();
        }

    }

    public static boolean isInspectorPresent() {
        return inspectorPresent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String id = String.valueOf(requestCounter.getAndIncrement());
        Request request = chain.request();
        RequestBodyHelper requestBodyHelper = null;
        if (reporter.isEnabled()) {
            requestBodyHelper = new RequestBodyHelper(reporter, id);
            RequestInspector requestInspector = new RequestInspector(
                    id, requestBodyHelper, request);
            reporter.requestWillBeSent(requestInspector);
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (reporter.isEnabled()) {
                reporter.httpExchangeFailed(id, "http exception:" + e.getClass().getName());
            }
            FastLogUtils.e(TAG, "request exception:" + e.getClass().getName());
            // The exception is rethrown after reporting, so OkHttp callers still see the failure.
            throw e;
        }
        if (reporter.isEnabled()) {
            // The helper is null when reporting was disabled as the request went out, so this
            // check covers the reporter being switched on during the call.
            if (requestBodyHelper != null && requestBodyHelper.hasBody()) {
                requestBodyHelper.reportDataSent();
            }

            ResponseInspector responseInspector = new ResponseInspector(id, response);
            reporter.responseHeadersReceived(responseInspector);
            ResponseBody responseBody = response.body();
            InputStream responseStream;
            MediaType contentType;
            if (responseBody != null) {
                contentType = responseBody.contentType();
                responseStream = responseBody.byteStream();
            } else {
                contentType = null;
                responseStream = null;
            }
            String mimeType = contentType != null ? contentType.toString() : null;
            // A response without a body passes a null stream and a null mime type. If the reporter
            // returns a stream, the response is rebuilt around it so the caller reads the body
            // through that stream; a null return leaves the original response as it was.
            InputStream interpretResponseStream = reporter.interpretResponseStream(id, mimeType,
                response.header("Content-Encoding"), responseStream,
                    new DefaultResponseHandler(reporter, id));
            if (interpretResponseStream != null) {
                response = response.newBuilder().body(
                        new StreamResponseBody(responseBody, interpretResponseStream)).build();
             }
        }
        return response;
    }
}
