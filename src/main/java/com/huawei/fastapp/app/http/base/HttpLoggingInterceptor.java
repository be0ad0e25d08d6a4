/*
 * Interceptor that logs each HTTP request and response through a pluggable Logger, in more detail
 * at each higher Level. The level and the set of redacted header names are volatile and are
 * replaced whole, so one instance can be reconfigured while requests are in flight. intercept logs
 * the request line and optionally its headers, proceeds down the chain while timing the call, then
 * logs the status line and optionally the response headers, returning the response untouched.
 */
package com.huawei.fastapp.app.http.base;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.base.common.Headers;
import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * Http拦截
 *
 */
public final class HttpLoggingInterceptor extends Interceptor {
    private static final String TAG = "HttpLogging";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Logger logger;
    /**
     * Replaced wholesale by redactHeader, never mutated in place, so a reader iterating or
     * querying it always sees a complete set.
     */
    private volatile Set<String> redactedHeaders = Collections.emptySet();
    /**
     * NONE by default, so a new interceptor passes requests through without logging until setLevel
     * is called.
     */
    private volatile Level level = Level.NONE;

    /**
     * 构造
     *
     * @param logger log
     */
    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Constructor
     */
    public HttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    private void logHeader(Headers headers, int index) {
        // A redacted header keeps its name in the log, but its value is replaced by a placeholder.
        // Lookups are case-insensitive once redactHeader has built the set.
        String value = redactedHeaders.contains(headers.name(index)) ? "██" : headers.value(index);
        logger.log(headers.name(index) + ": " + value);
    }

    /**
     * setLevel
     *
     * @param level level
     * @return HttpLoggingInterceptor
     */
    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            // Null is rejected rather than treated as off; Level.NONE is the way to disable
            // logging.
            throw new NullPointerException("empty level. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    /**
     * getLevel
     *
     * @return level
     */
    public Level getLevel() {
        return level;
    }

    /**
     * redactHeader
     *
     * @param name name
     */
    public void redactHeader(String name) {
        // Copy-on-write: the new case-insensitive set copies the old names plus the new one and is
        // then published by a single assignment, so a concurrent intercept never sees a half-built
        // set.
        Set<String> newRedactedHeaders = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        newRedactedHeaders.addAll(redactedHeaders);
        newRedactedHeaders.add(name);
        redactedHeaders = newRedactedHeaders;
    }

    /**
     * intercept
     *
     * @param chain chain
     * @return Response
     * @throws IOException IOException
     */
    @Override
    public Response<ResponseBody> intercept(Chain chain) throws IOException {
        // The level is read once into a local, so a setLevel call during this request cannot mix
        // levels within one exchange.
        Level level = this.level;

        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.getBody();
        boolean hasRequestBody = requestBody != null;
        String requestStartMessage = request.getMethod() + ' ' + request.getUrl();
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + " body" + ')';
        }
        logger.log(requestStartMessage);

        if (logHeaders) {
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    logger.log("Content-Type: " + requestBody.contentType());
                }
                if (requestBody.contentLength() != -1) {
                    logger.log("Content-Length: " + requestBody.contentLength());
                }
            }

            Headers headers = Headers.of(request.getHeaders());
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // These two headers are skipped in the loop because, for a request with a body,
                // the body's own values were already logged just above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    logHeader(headers, i);
                }
            }

            // Even at BODY the request body content is not written out; only its byte count
            // appears on the END line.
            if (!logBody || !hasRequestBody) {
                logger.log("--> END " + request.getMethod());
            } else {
                logger.log("--> END " + request.getMethod() + " (" + requestBody.contentLength() + "-byte body)");
            }
        }

        long startNs = System.nanoTime();
        Response<ResponseBody> response = null;
        try {
            // A failure while proceeding is logged and rethrown, so callers still get the
            // exception and no timing or response line is written.
            response = chain.proceed(request);
        } catch (Exception e) {
            logger.log("proceed request catch error: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.getBody();
        long contentLength = 0L;
        if (responseBody != null) {
            contentLength = responseBody.getContentLength();
        }
        // -1 means the length is unknown. A response with no body keeps 0 and reports "0-byte".
        String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
        logger.log("<-- " + response.getCode() + (response.getMessage().isEmpty() ? "" : ' ' + response.getMessage()) + ' ' + request.getUrl() + " (" + tookMs + "ms" + (!logHeaders ? "" : ", " + bodySize + " body") + ')');

        if (logHeaders) {
            Headers headers = Headers.of(response.getHeaders());
            for (int i = 0, count = headers.size(); i < count; i++) {
                logHeader(headers, i);
            }

            // The closing response marker is written only at HEADERS; at BODY the response log
            // ends after the headers.
            if (!logBody) {
                logger.log("<-- END HTTP");
            }
        }
        return response;
    }

    /**
     * Level
     */
    public enum Level {
        /**
         * No logs.
         */
        NONE,
        /**
         * Logs request and response lines.
         */
        BASIC,
        /**
         * Logs request and response lines and their respective headers.
         */
        HEADERS,
        /**
         * Logs request and response lines, their respective headers and the request body size.
         */
        BODY
    }

    /**
     * Logger
     */
    public interface Logger {
        /**
         * DEFAULT
         */
        Logger DEFAULT = new Logger() {
            @Override
            public void log(String message) {
                // Default sink: every message goes to the debug log under the "HttpLogging" tag.
                FastLogUtils.d(TAG, message);
            }
        };

        /**
         * log
         *
         * @param message message
         */
        void log(String message);
    }
}
