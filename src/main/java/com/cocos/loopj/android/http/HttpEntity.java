/*
 * Contract for a request body: its encoding and type headers, its length in bytes, and writing
 * itself to a stream.
 */
package com.cocos.loopj.android.http;

import java.io.IOException;
import java.io.OutputStream;

public interface HttpEntity {

    Header getContentEncoding();

    long getContentLength();

    Header getContentType();

    void writeTo(OutputStream outputStream) throws IOException;
}
