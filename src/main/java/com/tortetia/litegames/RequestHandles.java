/*
 * Mutable holder pairing an AsyncHttpClient with a response handler; both start null.
 */
package com.tortetia.litegames;

public final class RequestHandles {
    public com.cocos.loopj.android.http.AsyncHttpClient client = null;
    public com.cocos.loopj.android.http.AsyncHttpResponseHandler request = null;
}
