// Stand-in for the security SDK's WebViewSSLCheckThread: checks a WebView's failing server
// certificate against the platform's CA store off the main thread and reports through Callback.
package com.huawei.secure.android.common.ssl;

import android.content.Context;
import android.net.http.SslError;

import java.security.cert.X509Certificate;

public class WebViewSSLCheckThread extends Thread {
    /** Told whether the page may go on loading. */
    public interface Callback {
        void onProceed(Context context, String message);

        void onCancel(Context context, String message);
    }

    private final SslError sslError;
    private final Context context;
    private final Callback callback;

    public WebViewSSLCheckThread(SslError sslError, Context context, Callback callback) {
        this.sslError = sslError;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String failure = check(sslError, context);
        if (failure == null) {
            callback.onProceed(context, "certificate trusted");
        } else {
            callback.onCancel(context, failure);
        }
    }

    /** Null when the certificate is trusted, else why it is not. */
    static String check(SslError sslError, Context context) {
        if (sslError == null || sslError.getCertificate() == null) {
            return "no certificate";
        }
        if (sslError.hasError(SslError.SSL_EXPIRED) || sslError.hasError(SslError.SSL_NOTYETVALID)
                || sslError.hasError(SslError.SSL_IDMISMATCH) || sslError.hasError(SslError.SSL_DATE_INVALID)) {
            return "ssl error " + sslError.getPrimaryError();
        }
        X509Certificate cert = sslError.getCertificate().getX509Certificate();
        if (cert == null) {
            return "no X509 certificate";
        }
        try {
            SSFSecureX509SingleInstance.getInstance(context)
                .checkServerTrusted(new X509Certificate[] {cert}, cert.getPublicKey().getAlgorithm());
            return null;
        } catch (Exception e) {
            return e.getClass().getSimpleName() + ": " + e.getMessage();
        }
    }
}
