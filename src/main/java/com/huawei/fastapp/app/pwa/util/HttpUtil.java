/*
 * Prepares a GET request to a URL with 6-second connect and read timeouts, caching off and input
 * on. For HTTPS targets it installs a TLS socket factory whose trust decisions come from the trust
 * manager returned by FastTrustManagerUtils, together with a browser-compatible hostname verifier.
 * getConn is the public entry point: it calls initHttpsURLConnection, which calls get to build the
 * SSLContext. Errors while setting up TLS are only logged, so the connection is still returned
 * with the TLS settings it had before. URL schemes that do not open an HTTP connection give null.
 */
package com.huawei.fastapp.app.pwa.util;

import android.content.Context;

import com.huawei.fastapp.commons.ssl.FastTrustManagerUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * Milliseconds, used for both the connect and the read timeout, so each phase can wait up to 6
     * seconds.
     */
    private static final int TIMEOUT = 6000;

    /**
     * Builds a new TLS SSLContext on every call. The null key managers mean no client certificate
     * is offered, and the null random source selects the platform default. The single trust
     * manager decides which server certificates are accepted.
     */
    private static SSLSocketFactory get(Context context)
        throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null,
            new X509TrustManager[] {FastTrustManagerUtils.getSysAndHwTrustManager(context)}, null);
        return sslContext.getSocketFactory();
    }

    /**
     * An unparsable string throws MalformedURLException, which is an IOException. The connection
     * is only configured here, not opened; the request is sent when the caller connects or reads
     * from it.
     */
    public static HttpURLConnection getConn(String urlStr, Context context) throws IOException {
        URL url = new URL(urlStr);
        URLConnection conn = url.openConnection();
        if (conn instanceof HttpURLConnection) {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            if (httpConn instanceof HttpsURLConnection) {
                // context is used only on this path, so a null context throws NullPointerException
                // for HTTPS URLs but not for plain HTTP ones.
                initHttpsURLConnection((HttpsURLConnection) httpConn, context.getApplicationContext());
            }
            httpConn.setConnectTimeout(TIMEOUT);
            httpConn.setReadTimeout(TIMEOUT);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("GET");
            return httpConn;
        }
        return null;
    }

    /**
     * If get throws, setHostnameVerifier is skipped as well, and the connection keeps its default
     * socket factory and hostname verifier. Only the exception type is logged, so the cause and
     * message are not recorded.
     */
    private static void initHttpsURLConnection(HttpsURLConnection connection, Context context) {
        try {
            connection.setSSLSocketFactory(get(context));
            connection.setHostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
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
