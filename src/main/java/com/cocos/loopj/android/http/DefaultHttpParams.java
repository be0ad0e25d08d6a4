/*
 * Parameter holder whose package-private fields start with stale checking on and version 2.
 */
package com.cocos.loopj.android.http;

public class DefaultHttpParams implements HttpParams {

    boolean staleCheckEnabled;

    int version;

    public DefaultHttpParams() {
        staleCheckEnabled = true;
        version = 2;
    }
}
