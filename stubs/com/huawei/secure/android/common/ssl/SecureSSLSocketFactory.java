// Stand-in for the security SDK's SecureSSLSocketFactory: one shared TLS socket factory over the
// platform's CA store, and the hostname verifier that goes with it.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Sockets here keep the platform's TLS defaults, while the SDK's factory narrows each new socket's
 * enabled protocols and cipher suites.
 */
public class SecureSSLSocketFactory extends DelegatingSSLSocketFactory {
    public static final HostnameVerifier BROWSER_COMPATIBLE_HOSTNAME_VERIFIER =
        HttpsURLConnection.getDefaultHostnameVerifier();

    private static SecureSSLSocketFactory instance;

    private SecureSSLSocketFactory(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            KeyManagementException {
        super(context);
    }

    public static synchronized SecureSSLSocketFactory getInstance(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            KeyManagementException, IllegalAccessException {
        if (instance == null) {
            instance = new SecureSSLSocketFactory(context);
        }
        return instance;
    }
}
