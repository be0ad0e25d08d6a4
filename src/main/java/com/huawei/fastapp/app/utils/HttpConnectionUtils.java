/*
 * Builds GET connections from a URL string. openHttpConnection opens the connection and returns
 * null for non-HTTP schemes. For HTTPS it first calls applySslConfig, which gets a socket factory
 * from createTrustedSocketFactory and sets a browser-compatible hostname verifier. It then sets
 * the timeouts, input and cache flags.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;

import com.huawei.fastapp.commons.ssl.SecureTrustManagers;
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
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpConnectionUtils {
    /**
     * Milliseconds, used for both the connect timeout and the read timeout, so each blocking read
     * may also wait up to 6 s.
     */
    private static final int REQUEST_TIMEOUT = 6 * 1000;

    private static SSLSocketFactory createTrustedSocketFactory(Context context)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
        SSLContext sslContext = SSLUtil.setSSLContext();
        // No key managers and the default random source; the single trust manager from
        // SecureTrustManagers decides which server certificates are accepted.
        sslContext.init(null, new X509TrustManager[] {SecureTrustManagers.createTrustManager(context)}, null);
        return sslContext.getSocketFactory();
    }

    public static HttpURLConnection openHttpConnection(String path, Context context) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = null;
        // openConnection does not contact the server; the request goes out when the caller first
        // asks for the response, for example through getResponseCode.
        URLConnection openConnection = url.openConnection();
        if (!(openConnection instanceof HttpURLConnection)) {
            // URLs whose scheme gives no HttpURLConnection, such as file:, yield null, so callers
            // must check the result; a malformed path throws MalformedURLException, an
            // IOException, instead.
            return null;
        }
        conn = (HttpURLConnection) openConnection;

        if (conn instanceof HttpsURLConnection) {
            // The application context is passed on, so context must be non-null whenever the URL
            // is HTTPS.
            applySslConfig((HttpsURLConnection) conn, context.getApplicationContext());
        }
        conn.setConnectTimeout(REQUEST_TIMEOUT);
        conn.setReadTimeout(REQUEST_TIMEOUT);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("GET");
        return conn;
    }

    private static void applySslConfig(HttpsURLConnection httpsConn, Context context) {
        String message = "";
        try {
            SSLSocketFactory socketFactory = createTrustedSocketFactory(context);
            httpsConn.setSSLSocketFactory(socketFactory);

            HostnameVerifier nameverifier = SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            httpsConn.setHostnameVerifier(nameverifier);
            return;
        } catch (IOException e) {
            message = "IOException!";
        } catch (NoSuchAlgorithmException e) {
            message = "NoSuchAlgorithmException!";
        } catch (CertificateException e) {
            message = "CertificateException!";
        } catch (KeyStoreException e) {
            message = "KeyStoreException!";
        } catch (KeyManagementException e) {
            message = "KeyManagementException!";
        } catch (IllegalArgumentException e) {
            message = "IllegalArgumentException!";
        }
        // Reached only when setup threw one of the caught exceptions; the connection keeps its
        // socket factory and verifier as they were, and the warning names only the exception
        // class.
        FastLogUtils.w("HttpUtil", message);
    }
}
