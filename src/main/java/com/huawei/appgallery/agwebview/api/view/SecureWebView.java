/*
 * WebView subclass that sends a stored set of extra HTTP headers with every loadUrl(String) call
 * once headers are set. The constructors only pass their arguments to WebView.
 */
package com.huawei.appgallery.agwebview.api.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

public class SecureWebView extends WebView {

    /**
     * Stays null until setHttpHeaders is called; the map is kept by reference, not copied.
     */
    private Map<String, String> httpHeaders;

    public SecureWebView(Context context) {
        super(context);
    }

    public SecureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SecureWebView(Context context, AttributeSet attrs, int defStyleAttr,
            boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @SuppressLint("NewApi")
    public SecureWebView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void loadUrl(String url) {
        // With a null or empty map this falls back to the plain load, so clearing the headers
        // restores default behavior.
        if (null != httpHeaders && !httpHeaders.isEmpty()) {
            super.loadUrl(url, httpHeaders);
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * Only affects later loadUrl(String) calls; a page already loading keeps the headers it was
     * started with.
     */
    public void setHttpHeaders(Map<String, String> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }
}
