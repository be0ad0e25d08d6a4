// Stand-in for the security SDK's SSFSecureX509SingleInstance: one shared trust manager over the
// platform's CA store (no certificate pinning).
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class SSFSecureX509SingleInstance {
    private static SecureX509TrustManager instance;

    private SSFSecureX509SingleInstance() {
    }

    public static synchronized SecureX509TrustManager getInstance(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException {
        if (instance == null) {
            instance = new SecureX509TrustManager(context, true);
        }
        return instance;
    }
}
