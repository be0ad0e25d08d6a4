/*
 * Holds the state shared by requests: URI, body entity, a HeaderGroup, and connection and socket
 * timeouts. Header methods delegate to the group. addHeader appends and allows duplicates, while
 * setHeader replaces the first entry whose name matches ignoring case, or appends. Subclasses
 * supply only getMethod and set the URI in their constructors.
 */
package com.cocos.loopj.android.http;

import java.net.URI;

public abstract class HttpRequestBase implements HttpUriRequest {

    private HttpEntity entity;

    private URI uri;

    private HeaderGroup headers;

    private int connectionTimeout;

    protected HttpRequestBase() {
        // Both timeouts default to 10000 until the setters change them.
        this.connectionTimeout = 10000;
        this.socketTimeout = 10000;
        this.headers = new HeaderGroup();
    }

    @Override
    public int getConnectionTimeout() {
        return this.connectionTimeout;
    }

    @Override
    public void removeHeader(Header header) {
        this.headers.removeHeader(header);
    }

    @Override
    public void addHeader(String name, String value) {
        // The name is passed to Preconditions.checkNotNull before it is stored. A null value is
        // accepted and stored as is.
        Preconditions.checkNotNull(name, "Header name");
        headers.addHeader(new BasicHeader(name, value));
    }

    private int socketTimeout;

    @Override
    public int getSocketTimeout() {
        return this.socketTimeout;
    }

    @Override
    public HttpEntity getEntity() {
        return entity;
    }

    @Override
    public URI getURI() {
        return uri;
    }

    @Override
    public boolean containsHeader(String name) {
        return headers.containsHeader(name);
    }

    @Override
    public Header getFirstHeader(String name) {
        return headers.getFirstHeader(name);
    }

    @Override
    public Header[] getAllHeaders() {
        return headers.getAllHeaders();
    }

    @Override
    public void setHeader(String name, String value) {
        Preconditions.checkNotNull(name, "Header name");
        // Given an existing "range" header, setHeader("Range", v) overwrites it rather than adding
        // a second one.
        headers.updateHeader(new BasicHeader(name, value));
    }

    @Override
    public void addHeader(Header header) {
        // A null header is silently ignored by HeaderGroup.addHeader.
        headers.addHeader(header);
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setEntity(HttpEntity httpEntity) {
        this.entity = httpEntity;
    }

    public void setHeaders(Header[] headers) {
        // Existing headers are discarded first, and null leaves the request with no headers.
        this.headers.setHeaders(headers);
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setURI(URI uri) {
        this.uri = uri;
    }
}
