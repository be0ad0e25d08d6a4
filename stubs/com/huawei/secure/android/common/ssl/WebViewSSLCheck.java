// Stand-in for the security SDK's WebViewSSLCheck: decides a WebView's SSL error by checking the
// server certificate against the platform's CA store; untrusted or malformed ones are cancelled.
package com.huawei.secure.android.common.ssl;

import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.SslErrorHandler;

public final class WebViewSSLCheck {
    private static final String TAG = "WebViewSSLCheck";

    private WebViewSSLCheck() {
    }

    /** Checks in the background and then proceeds or cancels the handler on the main thread. */
    public static void checkServerCertificateNew(final SslErrorHandler handler, SslError error, Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new WebViewSSLCheckThread(error, context, new WebViewSSLCheckThread.Callback() {
            @Override
            public void onProceed(Context ctx, String message) {
                main.post(handler::proceed);
            }

            @Override
            public void onCancel(Context ctx, String message) {
                Log.w(TAG, "ssl check failed: " + message);
                main.post(handler::cancel);
            }
        }).start();
    }

    /** Checks in the background and leaves the decision to callback. */
    public static void checkServerCertificateNew(SslErrorHandler handler, SslError error, String url,
            Context context, WebViewSSLCheckThread.Callback callback) {
        if (handler == null || callback == null) {
            return;
        }
        new WebViewSSLCheckThread(error, context, callback).start();
    }
}
