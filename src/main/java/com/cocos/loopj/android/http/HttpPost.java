/*
 * POST request built from an already parsed URI, stored as given.
 */
package com.cocos.loopj.android.http;

import java.net.URI;

public class HttpPost extends HttpRequestBase  {
    public HttpPost(final URI uri) {
        super();
        setURI(uri);
    }

    @Override
    public String getMethod(){
        return "POST";
    }
}
