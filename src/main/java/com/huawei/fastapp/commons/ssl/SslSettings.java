/*
 * Applies the secure library's socket factories and browser-compatible hostname verifier to
 * HttpsURLConnection and OkHttp clients. applySslSettings and applyOkHttpSsl use the static
 * application, so setApplication must run first or they pass null. Every failure is caught and
 * logged rather than thrown, leaving the connection or builder with its previous settings.
 */
package com.huawei.fastapp.commons.ssl;

import android.app.Application;
import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.ssl.SSFSecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

public class SslSettings {
    private static Application application;

    public static void applySslSettings(HttpsURLConnection conn) {
        try {
            // If getting the factory throws, the hostname verifier on the next line is not set
            // either.
            conn.setSSLSocketFactory(SecureSSLSocketFactory.getInstance(application));
            conn.setHostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            FastLogUtils.e("FastSDKSSLSettings", "init https ssl socket failed.", e);
        }
    }

    public static void applyOkHttpSsl(OkHttpClient.Builder builder) {
        applyOkHttpSslWithContext(builder, application);

    }

    public static void applyOkHttpSslWithContext(OkHttpClient.Builder builder, Context context) {
        try {
            // The factory built with pinning disabled is paired with the SSF trust manager of the
            // same kind, because OkHttp takes the trust manager separately from the factory.
            builder.sslSocketFactory(FastSSLSocketFactory.getInstanceForDisableCertificatePinner(context),
                    SSFSecureX509SingleInstance.getInstance(context));
            builder.hostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            FastLogUtils.e("FastSDKSSLSettings", "init ok http ssl socket failed:.", e);
        }
    }

    public static void setApplication(Application application) {
        SslSettings.application = application;
    }
}
