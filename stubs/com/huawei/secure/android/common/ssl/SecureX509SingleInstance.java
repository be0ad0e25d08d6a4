// Stand-in for the security SDK's SecureX509SingleInstance: one shared SecureX509TrustManager.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class SecureX509SingleInstance {
    private static SecureX509TrustManager instance;

    private SecureX509SingleInstance() {
    }

    public static synchronized SecureX509TrustManager getInstance(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException {
        if (instance == null) {
            // Context goes unused here, as the stub trusts only the platform CA store.
            instance = new SecureX509TrustManager(context);
        }
        return instance;
    }
}
