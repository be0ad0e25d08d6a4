/*
 * Hands WebView certificate errors to the secure library's check, which decides through the
 * handler whether the page load proceeds.
 */
package com.huawei.fastapp.commons.ssl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.huawei.secure.android.common.ssl.WebViewSSLCheck;

public class WebViewSslHandler {
    public static void handleSslError(WebView webView, SslErrorHandler handler, SslError error) {
        try {
            WebViewSSLCheck.checkServerCertificateNew(handler, error, webView.getContext().getApplicationContext());
        } catch (Exception ex) {
            // Any exception from the check cancels the load, so a failed check never lets the page
            // continue.
            handler.cancel();
        }
    }
}
