// Stand-in for the HMS network kit's RequestBodyProviders: a request body of UTF-8 text.
package com.huawei.hms.network.base.common;

import com.huawei.hms.network.httpclient.RequestBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class RequestBodyProviders {
    private RequestBodyProviders() {
    }

    /** The text as a body of contentType (none when null). */
    public static RequestBody create(final String contentType, String content) {
        final byte[] bytes = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream outputStream) throws IOException {
                outputStream.write(bytes);
            }
        };
    }
}
