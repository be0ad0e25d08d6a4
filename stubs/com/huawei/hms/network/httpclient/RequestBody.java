// Stand-in for the HMS network kit's RequestBody: the body of a request, written to the
// connection's stream.
package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    /** The media type, or null for none. */
    public abstract String contentType();

    /** The length in bytes, or -1 when it is not known before writing. */
    public long contentLength() {
        return -1L;
    }

    public abstract void writeTo(OutputStream outputStream) throws IOException;
}
