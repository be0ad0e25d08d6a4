package com.huawei.fastapp.commons.ssl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.huawei.secure.android.common.ssl.WebViewSSLCheck;

public class WebViewSslChecker {
    /**
     * check certificate rules
     *
     * @param view the WebView that received the error.
     * @param handler An SslErrorHandler object that will handle the user's response
     * @param error The SSL error object
     */
    public static void checkSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any exception from the check cancels the request, so an error in the check never lets
        // the load go on.
        try {
            WebViewSSLCheck.checkServerCertificateNew(handler, error, view.getContext().getApplicationContext());
        } catch (Exception e) {
            handler.cancel();
        }
    }
}
