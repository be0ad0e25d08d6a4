/*
 * HEAD request. Unlike HttpGet, an invalid URI string throws IllegalArgumentException out of the
 * constructor.
 */
package com.cocos.loopj.android.http;

import java.net.URI;

public class HttpHead extends HttpRequestBase  {
    public HttpHead(final String uri) {
        super();
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod(){
        return "HEAD";
    }
}
