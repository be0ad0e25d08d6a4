/*
 * Configures OkHttp client builders and HttpsURLConnection instances with a socket factory, trust
 * manager and hostname verifier from a secure SSL library. One group of methods uses
 * SecureSSLSocketFactory, and the "DisableCertificatePinner" group uses FastSSLSocketFactory with
 * a trust manager that also accepts system certificates. Every method except the one taking a
 * Context reads the static Application, so setApplication should run first. Any exception is
 * logged and swallowed, and the builder or connection keeps whatever settings it already had.
 */
package com.huawei.fastapp.commons.ssl;

import android.app.Application;
import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

/**
 * 用于设置快应用过程中相关https、wss链接的证书校验策略类
 */
public class FastSDKSSLSettings {
    private static final String TAG = "FastSDKSSLSettings";

    /**
     * Shared context for the overloads without a Context parameter; it stays null until
     * setApplication is called.
     */
    private static Application mApplication;

    /**
     * OKhttpClient 创建 Builder 时，设置 sslsocket 时使用.
     *
     * @param builder 构造器
     */
    public static void initSSLSocket(OkHttpClient.Builder builder) {
        try {
            // OkHttp's builder takes the socket factory together with a trust manager, and both
            // are built from the same stored context.
            builder.sslSocketFactory(SecureSSLSocketFactory.getInstance(mApplication),
                    new SecureX509TrustManager(mApplication));
            builder.hostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            // The exception is not rethrown, so the caller goes on building a client that may lack
            // these SSL settings.
            FastLogUtils.e(TAG, "init ok http ssl socket failed.", e);
        }
    }

    /**
     * OKhttpClient 创建 Builder 时，设置 sslsocket 时使用.
     *
     * @param builder 创建器
     * @param context 上下文
     */
    public static void initSSLSocketDisableCertificatePinner(OkHttpClient.Builder builder, Context context) {
        FastLogUtils.i(TAG, "initSSLSocketDisableCertificatePinner.");
        try {
            // Uses the caller's context rather than mApplication, so this overload does not depend
            // on setApplication having run.
            builder.sslSocketFactory(FastSSLSocketFactory.getInstanceForDisableCertificatePinner(context),
                    FastTrustManagerUtils.getSysAndHwTrustManager(context));
            builder.hostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "init ok http ssl socket failed:.", e);
        }
    }

    /**
     * OKhttpClient 创建 Builder 时，设置 sslsocket 时使用, 不启用 CertificatePinner.
     *
     * @param builder 构造器
     */
    public static void initSSLSocketDisableCertificatePinner(OkHttpClient.Builder builder) {
        try {
            // getSysAndHwTrustManager passes true, which makes the trust manager accept system
            // certificates as well as the library's own.
            builder.sslSocketFactory(FastSSLSocketFactory.getInstanceForDisableCertificatePinner(mApplication),
                    FastTrustManagerUtils.getSysAndHwTrustManager(mApplication));
            builder.hostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "init ok http ssl socket failed:.", e);
        }
    }

    /**
     * HttpsConnection 时，设置证书校验方式, 不启用 CertificatePinner.
     *
     * @param urlConnection 连接
     */
    public static void initSSLSocketDisableCertificatePinner(HttpsURLConnection urlConnection) {
        try {
            // HttpsURLConnection takes only a socket factory here, so no separate trust manager is
            // set.
            urlConnection.setSSLSocketFactory(FastSSLSocketFactory.getInstanceForDisableCertificatePinner(mApplication));
            urlConnection.setHostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "init http connection ssl socket failed.", e);
        }
    }

    /**
     * HttpsConnection 时，设置证书校验方式, 启用 CertificatePinner.
     *
     * @param urlConnection HttpsURLConnection 请求
     */
    public static void initSSLSocket(HttpsURLConnection urlConnection) {
        try {
            urlConnection.setSSLSocketFactory(SecureSSLSocketFactory.getInstance(mApplication));
            urlConnection.setHostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "init https ssl socket failed.", e);
        }
    }

    /**
     * 设置 Application Context
     *
     * @param applications Application Context
     */
    public static void setApplication(Application applications) {
        // Replaces any earlier value, and the overloads that read mApplication see the new one.
        FastSDKSSLSettings.mApplication = applications;
    }
}
