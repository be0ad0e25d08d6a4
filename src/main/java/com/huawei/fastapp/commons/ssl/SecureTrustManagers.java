/*
 * Creates a new SecureX509TrustManager for the given context on each call, passing true as its
 * second argument. Any certificate, key-store or I/O exception from construction reaches the
 * caller unchanged.
 */
package com.huawei.fastapp.commons.ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.X509TrustManager;

public class SecureTrustManagers {
    public static X509TrustManager createTrustManager(Context ctx)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        return new SecureX509TrustManager(ctx, true);
    }
}
