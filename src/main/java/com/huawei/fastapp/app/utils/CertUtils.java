package com.huawei.fastapp.app.utils;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.security.cert.X509Certificate;

public class CertUtils {
    private static final String LOG_TAG = "CertUtils";

    /**
     * 获取证书的失效时间
     *
     * @param rpkFile rpkFile
     * @return 失效时间
     */
    public static long getCertificateExpireTime(String rpkFile) {
        // Returns the notAfter time in epoch milliseconds of the first certificate of the first
        // signer. Returns -1 for an empty path or when no certificate is obtained.
        if (TextUtils.isEmpty(rpkFile)) {
            FastLogUtils.e(LOG_TAG, "rpkFile isEmpty");
            return -1;
        }
        X509Certificate[][] signerCertificates = RpkSignatureSchemeV2Verifier.getSignerCertificates(rpkFile);
        if (signerCertificates != null && signerCertificates.length > 0) {
            X509Certificate[] certs = signerCertificates[0];
            if (certs != null && certs.length > 0) {
                return certs[0].getNotAfter().getTime();
            }
        }

        return -1;
    }
}
