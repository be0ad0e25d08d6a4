package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

/**
 * A request of the location kit's HTTP layer whose body is streamed: its method, its uri, and the
 * stream that subclasses open for the body (null when there is nothing to send).
 */
public abstract class BaseHttpRequest {

    public enum Method {
        GET,
        POST,
        PUT
    }

    private final Method method;

    private final String uri;

    protected BaseHttpRequest(@NonNull Method method, @NonNull String uri) {
        this.method = method;
        this.uri = uri;
    }

    public Method getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Opens the body to send; the caller closes it.
     */
    @Nullable
    protected abstract InputStream openInputStream();
}
