package com.cocos.loopj.android.http;

import android.os.SystemClock;

import java.io.IOException;
import java.net.Proxy;
import java.util.Collections;
import java.util.Map;

/**
 * Settings that AsyncHttpRequest reads from its client: a direct connection (no proxy, so no
 * proxy credentials), the system's user agent, no default header, and up to five retries of a
 * failed request, 1.5 s apart.
 */
public class AsyncHttpClient {
    private static final int MAX_RETRIES = 5;

    private static final long RETRY_SLEEP_MILLIS = 1500L;

    private final HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler() {
        @Override
        public boolean retryRequest(IOException exception, int executionCount) {
            if (executionCount > MAX_RETRIES) {
                return false;
            }
            SystemClock.sleep(RETRY_SLEEP_MILLIS);
            return true;
        }
    };

    public Proxy getProxy() {
        return null;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public Map<String, String> getDefaultHeaders() {
        return Collections.emptyMap();
    }

    public String getProxyUserName() {
        return null;
    }

    public String getProxyPassword() {
        return null;
    }

    public HttpRequestRetryHandler getHttpRequestRetryHandler() {
        return retryHandler;
    }
}
