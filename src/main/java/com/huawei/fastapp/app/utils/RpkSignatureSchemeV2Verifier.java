package com.huawei.fastapp.app.utils;

import android.text.TextUtils;
import android.util.apk.ApkSignatureSchemeV2Verifier;

import com.huawei.fastapp.utils.FastLogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Locale;

/**
 * Verifies an rpk's APK Signature Scheme v2 block with the platform's verifier and gives the
 * SHA-256 fingerprints of its signing certificate.
 */
public final class RpkSignatureSchemeV2Verifier {
    private static final String TAG = "RpkSignatureSchemeV2Verifier";

    private RpkSignatureSchemeV2Verifier() {
    }

    /**
     * Certificate chains of the rpk's signers, after the signatures and content digests have been
     * verified; null when the file is unsigned, tampered with or unreadable.
     */
    public static X509Certificate[][] getSignerCertificates(String rpkPath) {
        if (TextUtils.isEmpty(rpkPath)) {
            return null;
        }
        try {
            return ApkSignatureSchemeV2Verifier.verify(rpkPath);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "verify rpk signature failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Upper-case hex SHA-256 of the first signer's certificate; "" when the rpk does not verify.
     */
    public static String getCertificateSHA(String rpkPath) {
        X509Certificate certificate = getFirstCertificate(rpkPath);
        if (certificate == null) {
            return "";
        }
        try {
            return sha256Hex(certificate.getEncoded());
        } catch (CertificateEncodingException e) {
            FastLogUtils.e(TAG, "certificate encoding failed.");
            return "";
        }
    }

    /**
     * Upper-case hex SHA-256 of the signature that the first signer's certificate carries; "" when
     * the rpk does not verify.
     */
    public static String getSignatureSHA(String rpkPath) {
        X509Certificate certificate = getFirstCertificate(rpkPath);
        return certificate == null ? "" : sha256Hex(certificate.getSignature());
    }

    private static X509Certificate getFirstCertificate(String rpkPath) {
        X509Certificate[][] signers = getSignerCertificates(rpkPath);
        if (signers == null || signers.length == 0 || signers[0] == null || signers[0].length == 0) {
            return null;
        }
        return signers[0][0];
    }

    private static String sha256Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                builder.append(String.format(Locale.ROOT, "%02X", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e(TAG, "SHA-256 not available.");
            return "";
        }
    }
}
