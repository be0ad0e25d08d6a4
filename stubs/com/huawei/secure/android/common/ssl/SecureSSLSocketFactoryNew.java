// Stand-in for the security SDK's SecureSSLSocketFactoryNew: one shared TLS socket factory over
// the platform's CA store.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Sockets keep the platform's TLS defaults here, while the SDK's factory restricts each socket's
 * protocols and cipher suites.
 */
public class SecureSSLSocketFactoryNew extends DelegatingSSLSocketFactory {
    private static SecureSSLSocketFactoryNew instance;

    private SecureSSLSocketFactoryNew(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            KeyManagementException {
        super(context);
    }

    public static synchronized SecureSSLSocketFactoryNew getInstance(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            KeyManagementException, IllegalAccessException {
        if (instance == null) {
            instance = new SecureSSLSocketFactoryNew(context);
        }
        return instance;
    }
}
