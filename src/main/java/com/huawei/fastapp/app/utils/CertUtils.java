package com.huawei.fastapp.app.utils;

import android.text.TextUtils;

import com.huawei.fastapp.app.bean.RpkDownloadResult;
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
    public static long getCertificateValidityTime(String rpkFile) {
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

    /**
     * 获取下载结果的证书
     *
     * @param result download result
     * @return certificate SHA carried by a stream result, or read from the rpk file of a normal one
     */
    public static String getRemoteAppCertificate(RpkDownloadResult result) {
        if (result.isStream()) {
            return result.getCertificate();
        }
        return RpkSignatureSchemeV2Verifier.getCertificateSHA(result.getRpkFilePath());
    }

    /**
     * 获取下载结果的签名
     *
     * @param result download result
     * @return signature SHA carried by a stream result, or read from the rpk file of a normal one
     */
    public static String getRemoteAppSignature(RpkDownloadResult result) {
        if (result.isStream()) {
            return result.getSignature();
        }
        return RpkSignatureSchemeV2Verifier.getSignatureSHA(result.getRpkFilePath());
    }
}
