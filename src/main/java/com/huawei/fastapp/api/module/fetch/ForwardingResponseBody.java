package com.huawei.fastapp.api.module.fetch;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

/**
 * Forwarding response body of okHttp3 response.
 * Generate for network inspector data extract by decorate the original body.
 *
 */
public class ForwardingResponseBody extends ResponseBody {
    /**
     * Length and type come from the original body, while reads go through the intercepted stream.
     */
    private final ResponseBody mBody;
    private final BufferedSource mInterceptedSource;

    /**
     * Forwarding response body construct.
     *
     * @param body original response body.
     * @param interceptedInputStream stream relayed body.
     */
    public ForwardingResponseBody(ResponseBody body, InputStream interceptedInputStream) {
        this.mBody = body;
        // Buffered once, so every source() call returns the same source and keeps its read
        // position.
        this.mInterceptedSource = Okio.buffer(Okio.source(interceptedInputStream));
    }

    @Override
    public long contentLength() {
        return mBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public BufferedSource source() {
        return this.mInterceptedSource;
    }
}
