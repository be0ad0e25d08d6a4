// Stand-in for the HMS network kit's ResponseBody: the body of a response, read once as a
// stream, bytes or text. It wraps okhttp's response body.
package com.huawei.hms.network.httpclient;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class ResponseBody implements Closeable {
    private final okhttp3.ResponseBody body;

    ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public InputStream getInputStream() {
        return body.byteStream();
    }

    public long getContentLength() {
        return body.contentLength();
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    public String string() throws IOException {
        return body.string();
    }

    @Override
    public void close() {
        body.close();
    }
}
