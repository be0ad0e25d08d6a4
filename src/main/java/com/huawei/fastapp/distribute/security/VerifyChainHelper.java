/*
 * Checks a certificate chain against the trust store from CertificateVerifier using the standard
 * PKIX validator, and reduces every outcome to a boolean. The list becomes an X.509 CertPath,
 * which is validated at the current time with revocation checking off. The anchor the validator
 * reports is then matched against the configured anchors, and any exception is logged and yields
 * false.
 */
package com.huawei.fastapp.distribute.security;

import com.huawei.fastapp.utils.FastLogUtils;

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
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 证书链验证
 *
 */
public class VerifyChainHelper {

    private static final String TAG = "VerifyChainHelper";

    /**
     * 验证证书链合法性
     *
     * @param certificateList 证书链
     * @return 验证通过返回true，否则返回false
     */
    public static boolean verifyCertificateChain(List<Certificate> certificateList) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // The input is copied into a new list, so the caller's list is not handed to the
            // CertPath. Order is kept, so the chain should run from the end-entity certificate
            // toward the root, as X.509 paths expect.
            List<Certificate> certificates = new ArrayList<Certificate>(certificateList.size());
            certificates.addAll(certificateList);
            CertPath certificatePath = certificateFactory.generateCertPath(certificates);
            CertPathValidator validator = CertPathValidator.getInstance("PKIX");
            PKIXParameters pKIXParameters = new PKIXParameters(
                    CertificateVerifier.getInstance().getTrustStore());
            pKIXParameters.setRevocationEnabled(false);
            // A null date makes the validator check validity periods against the current time.
            pKIXParameters.setDate(null);
            pKIXParameters.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters()));
            PKIXCertPathValidatorResult result =
                    (PKIXCertPathValidatorResult) validator.validate(certificatePath, pKIXParameters);
            // This is an extra check after validate(). The anchor that ended the path must be one
            // of the parameters' own anchors, or the chain is rejected.
            if (!pKIXParameters.getTrustAnchors().contains(result.getTrustAnchor())) {
                FastLogUtils.e(TAG, " anchor not trusted");
                return false;
            }
            return true;
        } catch (InvalidAlgorithmParameterException e) {
            FastLogUtils.e(TAG, " InvalidAlgorithmParameterException:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e(TAG, " NoSuchAlgorithmException:" + e.getMessage());
        } catch (KeyStoreException e) {
            FastLogUtils.e(TAG, " KeyStoreException:" + e.getMessage());
        } catch (GeneralSecurityException e) {
            FastLogUtils.e(TAG, " GeneralSecurityException:" + e.getMessage());
        } catch (Exception e) {
            FastLogUtils.e(TAG, " verifyCertificateChain Exception:" + e.getMessage());
        }
        return false;
    }
}
