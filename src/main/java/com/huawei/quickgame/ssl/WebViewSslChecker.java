/*
 * Hands a WebView SSL error to the security library's server-certificate check, passing the
 * application context of the view.
 */
package com.huawei.quickgame.ssl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.huawei.secure.android.common.ssl.WebViewSSLCheck;

public class WebViewSslChecker {
    /**
     * WebView的webViewClient的onReceivedSslError调用,进行服务端证书检查
     */
    public static void handleSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        try {
            WebViewSSLCheck.checkServerCertificateNew(sslErrorHandler, sslError,
                view.getContext().getApplicationContext());
        } catch (Exception ex) {
            // If the check throws, for example because view is null, the load is cancelled rather
            // than left waiting on the handler.
            sslErrorHandler.cancel();
        }
    }
}
