package com.cocos.loopj.android.http;

/**
 * Base of the request bodies: keeps the Content-Type header that a body sets for itself. No body
 * here sets a Content-Encoding, so that header is null.
 */
public abstract class BaseHttpEntity implements HttpEntity {
    protected Header contentType;

    protected Header contentEncoding;

    @Override
    public Header getContentType() {
        return contentType;
    }

    @Override
    public Header getContentEncoding() {
        return contentEncoding;
    }

    /**
     * A null value clears the header.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType == null ? null : new BasicHeader("Content-Type", contentType);
    }
}
