/*
 * A Builder collects the bytes, content type and length, and build() hands them to a new
 * HttpRequest. Any value that is not set stays null, and the length stays -1.
 */
package com.tortetia.litegames;

/**
 * The body of an HTTP response of the location kit's HTTP layer: its bytes, content type and
 * length (-1 when the server gave none).
 */
public class HttpRequest {
    private final byte[] body;
    private final String contentType;
    private final long contentLength;

    private HttpRequest(Builder builder) {
        this.body = builder.body;
        this.contentType = builder.contentType;
        this.contentLength = builder.contentLength;
    }

    public byte[] getBody() {
        // A null body reads as an empty array; otherwise a copy is returned, so callers cannot
        // change the stored bytes through it.
        return body == null ? new byte[0] : body.clone();
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public static class Builder {
        private byte[] body;
        private String contentType;
        private long contentLength = -1;

        public Builder body(byte[] body) {
            // The array is stored without a copy, so later edits by the caller show in the built
            // body.
            this.body = body;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
