/*
 * Holds a request body as bytes encoded from a string, reports its byte length and writes it to a
 * stream. The charset comes from the PermissionRequester's getCharset(), or
 * Charsets.defaultCharset when that object or its charset is null. The content type is set from
 * its toString() only when it is non-null.
 */
package com.cocos.loopj.android.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public class ByteArrayEntity extends BaseHttpEntity implements Cloneable {
    protected final byte[] content;

    public ByteArrayEntity(String string, PermissionRequester charset) throws UnsupportedCharsetException {
        super();
        Preconditions.checkNotNull(string, "Source string");
        Charset charsetResult = null;
        if (charset != null) {
            charsetResult = charset.getCharset();
        }
        if (charsetResult == null) {
            charsetResult = Charsets.defaultCharset;
        }
        try {
            this.content = string.getBytes(charsetResult.name());
        } catch (UnsupportedEncodingException exception) {
            // The checked encoding error from getBytes is rethrown as the unchecked
            // UnsupportedCharsetException the constructor declares.
            throw new UnsupportedCharsetException(charsetResult.name());
        }
        if (charset != null) {
            this.setContentType(charset.toString());
        }
    }

    @Override // BaseHttpEntity
    public long getContentLength() {
        // This counts encoded bytes, not characters, so multi-byte characters make it larger than
        // the string length.
        return (long) this.content.length;
    }

    @Override // BaseHttpEntity
    public void writeTo(OutputStream outputStream) throws IOException {
        Preconditions.checkNotNull(outputStream, "Output stream");
        outputStream.write(this.content);
        outputStream.flush();
    }

    @Override // BaseHttpEntity
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the clone shares the same content array.
        return super.clone();
    }
}
