/*
 * Validates a certificate chain with the PKIX path validator against the trust store held by
 * CertificateVerifier, logging and returning false instead of throwing on any failure.
 */
package com.huawei.qgbase.util;

import com.huawei.fastapp.distribute.security.CertificateVerifier;
import com.huawei.qgbase.log.QGLog;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VerifyChainHelper {
    private static final String TAG = "VerifyChainHelper";

    /**
     * Verify a certificate chain.
     * @param certificateChain certificate chain to verify.
     * @return true if the chain is verified successfully, false if not.
     */
    public static boolean verifyChain(List<Certificate> certificateChain) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // A null chain fails at size() and is caught, giving false; the first certificate in
            // the list is treated by PKIX as the one being validated.
            List<Certificate> certs = new ArrayList<Certificate>(certificateChain.size());
            certs.addAll(certificateChain);
            CertPath certPath = certificateFactory.generateCertPath(certs);

            CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");
            // Trust anchors come from CertificateVerifier's trust store; PKIXParameters throws
            // InvalidAlgorithmParameterException if that store holds no trusted certificate
            // entries, which ends as false.
            PKIXParameters params = new PKIXParameters(CertificateVerifier.getInstance().getTrustStore());
            params.setRevocationEnabled(false); // not use OCSP and CRL
            params.setDate(null); // validate against the current time
            // The collection store is empty, so it adds no extra certificates and every
            // intermediate must already be in the chain.
            CertStore certStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters());
            params.addCertStore(certStore);

            PKIXCertPathValidatorResult pathValidatorResult =
                (PKIXCertPathValidatorResult) certPathValidator.validate(certPath, params);
            // validate throws when any path check fails, so reaching here means the path is valid;
            // the anchor is still confirmed to be one of the configured anchors before true is
            // returned.
            TrustAnchor trustAnchor = pathValidatorResult.getTrustAnchor();
            Set<TrustAnchor> trustAnchors = params.getTrustAnchors();
            if (trustAnchors.contains(trustAnchor)) {
                return true;
            }
            QGLog.e(TAG, " anchor not trusted");
        } catch (InvalidAlgorithmParameterException exp) {
            QGLog.e(TAG, " InvalidAlgorithmParameterException:" + exp.getMessage());
        } catch (NoSuchAlgorithmException exp) {
            QGLog.e(TAG, " NoSuchAlgorithmException:" + exp.getMessage());
        } catch (KeyStoreException exp) {
            QGLog.e(TAG, " KeyStoreException:" + exp.getMessage());
        } catch (GeneralSecurityException exp) {
            QGLog.e(TAG, " GeneralSecurityException:" + exp.getMessage());
        } catch (Exception exp) {
            QGLog.e(TAG, " verifyCertificateChain Exception:" + exp.getMessage());
        }
        return false;
    }
}
