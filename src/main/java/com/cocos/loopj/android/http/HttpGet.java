/*
 * GET request built from a URL string.
 */
package com.cocos.loopj.android.http;

import com.huawei.fastapp.utils.FastLogUtils;

import java.net.URI;

public final class HttpGet extends HttpRequestBase {

    public HttpGet(String url) {
        super();
        try {
            // URI.create throws IllegalArgumentException on bad syntax. The catch only logs it and
            // leaves the URI unset, so getURI then returns null.
            setURI(URI.create(url));
        } catch (IllegalArgumentException exception) {
            FastLogUtils.e("HttpGet", "URI is invalid." + exception.getMessage());
        }
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
