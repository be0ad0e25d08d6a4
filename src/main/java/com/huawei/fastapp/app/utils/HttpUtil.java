/*
 * Opens GET connections with 6-second connect and read timeouts, caching off and input on. For
 * HTTPS it first installs a socket factory built from an SSLContext whose only trust manager comes
 * from FastTrustManagerUtils, plus a browser-compatible hostname verifier. openHttpConnection
 * drives the flow: configureSsl calls createSslSocketFactory and logs any setup failure without
 * rethrowing, so the connection is returned either way. No connection is made here; callers
 * connect.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;

import com.huawei.fastapp.commons.ssl.FastTrustManagerUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.ssl.SSLUtil;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpUtil {
    private static final int TIMEOUT_MILLIS = 6000;
    private static final String TAG = "HttpUtil";

    /**
     * Throws MalformedURLException for an invalid URL and returns null for non-HTTP schemes;
     * context is dereferenced only for HTTPS URLs, where it must be non-null.
     */
    public static HttpURLConnection openHttpConnection(String url, Context context) throws IOException {
        URL requestUrl = new URL(url);
        URLConnection connection = requestUrl.openConnection();
        if (connection instanceof HttpURLConnection) {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            if (httpConnection instanceof HttpsURLConnection) {
                configureSsl((HttpsURLConnection) httpConnection, context.getApplicationContext());
            }
            httpConnection.setConnectTimeout(TIMEOUT_MILLIS);
            httpConnection.setReadTimeout(TIMEOUT_MILLIS);
            httpConnection.setDoInput(true);
            httpConnection.setUseCaches(false);
            httpConnection.setRequestMethod("GET");
            return httpConnection;
        }
        return null;
    }

    /**
     * Initializes the context with no key managers, so no client certificate is presented, and
     * seeds it from SecureRandom.getInstanceStrong, which throws NoSuchAlgorithmException when no
     * strong source exists.
     */
    private static SSLSocketFactory createSslSocketFactory(Context context) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
        SSLContext sslContext = SSLUtil.setSSLContext();
        sslContext.init(null, new X509TrustManager[]{FastTrustManagerUtils.getHwTrustManager(context)}, SecureRandom.getInstanceStrong());

        return sslContext.getSocketFactory();
    }

    /**
     * The verifier is set only after the factory is built; if building the factory throws, neither
     * setting is changed.
     */
    private static void configureSsl(HttpsURLConnection httpsConnection, Context context) {
        try {
            httpsConnection.setSSLSocketFactory(createSslSocketFactory(context));
            httpsConnection.setHostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (IOException e) {
            FastLogUtils.w(TAG, "IOException!");
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.w(TAG, "NoSuchAlgorithmException!");
        } catch (CertificateException e) {
            FastLogUtils.w(TAG, "CertificateException!");
        } catch (KeyStoreException e) {
            FastLogUtils.w(TAG, "KeyStoreException!");
        } catch (KeyManagementException e) {
            FastLogUtils.w(TAG, "KeyManagementException!");
        } catch (IllegalArgumentException e) {
            FastLogUtils.w(TAG, "IllegalArgumentException!");
        }
    }
}
