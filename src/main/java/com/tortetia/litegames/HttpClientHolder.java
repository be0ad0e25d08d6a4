/*
 * Mutable holder that pairs an async HTTP client with its response handler; both public fields
 * start as null.
 */
package com.tortetia.litegames;

public final class HttpClientHolder {
    public com.cocos.loopj.android.http.AsyncHttpClient client = null;
    public com.cocos.loopj.android.http.AsyncHttpResponseHandler responseHandler = null;
}
