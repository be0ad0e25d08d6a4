/*
 * Base for HTTP clients that stores the application context; the timeout, interceptor and request
 * hooks do nothing here, and request returns null unless a subclass overrides it.
 */
package com.huawei.quickcard.base.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.quickcard.base.annotation.DoNotShrink;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Base http client.
 *
 */
@DoNotShrink
public abstract class CardHttpClient {
    private final Context context;

    public CardHttpClient(Context context) {
        // Keeps the application context rather than the passed one, so holding it does not tie the
        // client to an activity's lifetime.
        this.context = context.getApplicationContext();
    }

    public void connectTimeout(long timeout, TimeUnit unit) {
    }

    public void readTimeout(long timeout, TimeUnit unit) {
    }

    public void writeTimeout(long timeout, TimeUnit unit) {
    }

    public void addNetworkInterceptor() {
    }

    /**
     * network request.
     *
     * @param request request
     * @return response
     * @throws IOException IO exception.
     */
    public CardHttpResponse request(@NonNull CardHttpRequest request) throws IOException {
        return null;
    }

    public Context getContext() {
        return context;
    }
}
