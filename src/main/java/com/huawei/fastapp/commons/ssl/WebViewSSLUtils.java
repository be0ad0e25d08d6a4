package com.huawei.fastapp.commons.ssl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.huawei.secure.android.common.ssl.WebViewSSLCheck;

/**
 * WebView Ssl 异常处理，用于处理 WebView An SSL error occurred on the main resource . 异常.
 */
public class WebViewSSLUtils {
    /**
     * WebView Ssl 错误处理.
     *
     * @param webView 视图
     * @param handler SslErrorHandler
     * @param sslError SslError
     */
    public static void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        // The check itself resolves the handler; if it throws, the load is cancelled rather than
        // left undecided.
        try {
            WebViewSSLCheck.checkServerCertificateNew(handler, sslError,
                    webView.getContext().getApplicationContext());
        } catch (Exception e) {
            handler.cancel();
        }
    }
}
