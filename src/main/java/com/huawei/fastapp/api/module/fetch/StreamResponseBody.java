/*
 * Wraps a replacement input stream as an OkHttp response body, keeping the length and content type
 * reported by the original body.
 */
package com.huawei.fastapp.api.module.fetch;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

/**
 * {@link ResponseBody} with a stream as a source.
 */
public class StreamResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private final BufferedSource bufferedSource;

    public StreamResponseBody(ResponseBody delegate, InputStream contentStream) {
        this.delegate = delegate;
        // The buffered source is built once here, so every source() call returns the same instance
        // reading from one stream.
        this.bufferedSource = Okio.buffer(Okio.source(contentStream));
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        return bufferedSource;
    }
}
