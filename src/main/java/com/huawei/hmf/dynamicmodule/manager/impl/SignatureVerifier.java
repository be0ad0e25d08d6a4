/*
 * Checks a signature over data using the public key of a PEM certificate. verifySignature pulls
 * the base64 body out of the PEM text, parses it into an X.509 certificate and hands it to
 * verifyData, reducing every failure to false.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignatureVerifier {
    /**
     * Expects only the base64 body, without PEM markers. Standard base64 decoding yields the DER
     * bytes that the factory parses.
     */
    static X509Certificate parseCertificate(String certificate) throws CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        byte[] certBytes = Base64.decode(certificate, Base64.DEFAULT);
        InputStream in = new ByteArrayInputStream(certBytes);
        return (X509Certificate) certificateFactory.generateCertificate(in);
    }

    /**
     * verify signature of data
     *
     * @param certificate   PEM certificate
     * @param signature     base64 signature
     * @param sha256Content base64 content that was signed
     * @param signAlgorithm signature algorithm name
     * @return true is verify success
     */
    public static boolean verifySignature(String certificate, String signature, String sha256Content,
                                          String signAlgorithm) {
        String newCA = extractCertificateBody(certificate);
        try {
            // An empty or unmatched PEM gives an empty body and a false result. Certificate,
            // algorithm, key, signature and base64 decoding exceptions also end in false instead of being thrown.
            if (!TextUtils.isEmpty(newCA)) {
                X509Certificate cacertificate = parseCertificate(newCA);
                return verifyData(cacertificate, signature, sha256Content, signAlgorithm);
            }
        } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | SignatureException
                | IllegalArgumentException e) {
            // ignore
        }
        return false;
    }

    static boolean verifyData(X509Certificate X509Certificate, String signContent, String sha256Content,
                              String signAlgorithm)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // The algorithm name goes straight to Signature.getInstance, so an unknown name throws
        // NoSuchAlgorithmException.
        Signature signature = Signature.getInstance(signAlgorithm);
        signature.initVerify(X509Certificate.getPublicKey());
        // The signed data is the decoded bytes of sha256Content, not its text. Both it and the
        // signature use URL-safe base64 without line wrapping, unlike the certificate body.
        byte[] decodeStr = Base64.decode(sha256Content.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        signature.update(decodeStr);
        String replaceStr = signContent;
        return signature.verify(Base64.decode(replaceStr, Base64.URL_SAFE | Base64.NO_WRAP));
    }

    static String extractCertificateBody(String certificate) {
        if (TextUtils.isEmpty(certificate)) {
            return "";
        }
        // Line breaks are removed first because . in the pattern does not match them, so a
        // multi-line PEM would otherwise never match.
        String content = certificate.replaceAll("\\r|\\n", "");
        // The lazy group takes the body between the first BEGIN marker and the nearest END marker.
        // Any later certificates in the same text are ignored.
        Pattern pattern = Pattern.compile("-----BEGIN CERTIFICATE-----(.*?)-----END CERTIFICATE-----");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }
}
