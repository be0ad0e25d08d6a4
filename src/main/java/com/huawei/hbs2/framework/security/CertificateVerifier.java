/*
 * Checks X.509 certificate chains with PKIX against a trust store that holds one root certificate.
 * initialize decodes a Base64 certificate into a fresh in-memory KeyStore, records the check
 * attribute and only then sets isInitialized. verifyCertificateChain calls initialize with the
 * built-in default root if no initialization has succeeded yet. It then validates the chain with
 * revocation checking off and returns true only when validation succeeds with one of the store's
 * anchors. A single eagerly created instance is shared through getInstance.
 */
package com.huawei.hbs2.framework.security;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hbs2.framework.helpers.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.util.ArrayList;
import java.util.List;

public class CertificateVerifier {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private final static CertificateVerifier CERTIFICATE_VERIFIER = new CertificateVerifier();
    private static final String TAG = "CertificateVerifier";
    private KeyStore trustStore = null;
    /**
     * Volatile so other threads see the flag. It turns true only after trustStore has been
     * assigned, so a true flag implies a usable store.
     */
    private volatile boolean isInitialized = false;
    /**
     * Written by every initialize call with non-empty arguments, even one that later fails to
     * parse. getCheckAttr hides that value until initialization succeeds.
     */
    private String checkAttr = "";

    private static final String DEFAULT_ATTR = "Huawei APK Production";
    /**
     * Base64 body of the fallback root certificate that verifyCertificateChain loads when nothing
     * else was initialized.
     */
    private static final String DEFAULT_ROOT_CER =
        "MIIF+TCCA+GgAwIBAgIIe3K3vlLOwNMwDQYJKoZIhvcNAQELBQAwUDELMAkGA1UE" + System.getProperty("line.separator") +
        "BhMCQ04xDzANBgNVBAoMBkh1YXdlaTETMBEGA1UECwwKSHVhd2VpIENCRzEbMBkG" + System.getProperty("line.separator") +
        "A1UEAwwSSHVhd2VpIENCRyBSb290IENBMB4XDTE4MDEzMDA3NDUwNFoXDTM4MDEy" + System.getProperty("line.separator") +
        "NTA3NDUwNFowXzELMAkGA1UEBhMCQ04xDzANBgNVBAoMBkh1YXdlaTETMBEGA1UE" + System.getProperty("line.separator") +
        "CwwKSHVhd2VpIENCRzEqMCgGA1UEAwwhSHVhd2VpIENCRyBEZXZlbG9wZXIgUmVs" + System.getProperty("line.separator") +
        "YXRpb25zIENBMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEA9kymK244" + System.getProperty("line.separator") +
        "nkScy3sQ5FJueGg9qRvmyvXV4Nv0iH8ZjgoTBB+LXdipdblwW8b41W2yB0V9Z0h7" + System.getProperty("line.separator") +
        "1qkm3iX/3A4eCXEimpbKXP5NbrBynrinKAHNKKK2uWo+fnB2IpxHG+EU8W3g4Vgh" + System.getProperty("line.separator") +
        "bvCq7sTIC4nT1s2ngDbyVwRZ0bY7IRyY6q1GzKBUuRZ9l21TQy9iNEuSDIDKp1j7" + System.getProperty("line.separator") +
        "lpfHO4Lp6gO1gMXAK2gWLSgOHc77WZDVh2b7Ej/XNpjXpzq8zMvLoEicbHCMiOgD" + System.getProperty("line.separator") +
        "Xg1Nky4yzn8ojjkB85LrYCQhF8+qeXSUxdQGOnU5Ruc+6mxvxs9FiSoYKYeplopj" + System.getProperty("line.separator") +
        "gcEkMglOTSbkqRLpjxvmgBuozQKXQm+1e75fIuzWam8X2q/jreg8J+28GmWbA6sd" + System.getProperty("line.separator") +
        "Mepvxr6Ty57jHIHTQOqOhVLdP3GQjwFffiUK5T95HOim1BIoBVQGhbNLGaR7OT7h" + System.getProperty("line.separator") +
        "WtUWowG6O7+cQuKoUk9wqhs7jaUejgtrGiJJEFk+9UmkwRsgEt2HTcOl4dFZWJSh" + System.getProperty("line.separator") +
        "Pgi6mPdmk0uYIoZRR8BBnEwasdY5B7RkFKocB49J0FHA9Dz0ltsMZD8DktFlOZ4N" + System.getProperty("line.separator") +
        "6VNOEiV9uo3wGcx53hoNfTs5meO+iLtUuRXHpbCZuUMkLe3JQ1wjGSDRX5GTy0R2" + System.getProperty("line.separator") +
        "wvXCrf5Ln4Jo4IhyaJllA7mPvuEv+TbA2XUCAwEAAaOBxzCBxDAfBgNVHSMEGDAW" + System.getProperty("line.separator") +
        "gBSqxNN5R+huI2vv8KlsInM9ehlpoTAdBgNVHQ4EFgQUa6kw6pc/k86KdBPmR3NF" + System.getProperty("line.separator") +
        "v1/Jd3gwDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8EBAMCAQYwYQYDVR0fBFow" + System.getProperty("line.separator") +
        "WDBWoFSgUoZQaHR0cDovL2Nwa2ktY2F3ZWIuaHVhd2VpLmNvbS9jcGtpL3NlcnZs" + System.getProperty("line.separator") +
        "ZXQvY3JsRmlsZURvd24uY3JsP2NlcnR5cGU9MSYvcm9vdGNybC5jcmwwDQYJKoZI" + System.getProperty("line.separator") +
        "hvcNAQELBQADggIBADiSGXD75951e+NJGaKxtsPpys2PsoL4EYUEdalI23yUMIdr" + System.getProperty("line.separator") +
        "CEU0bV+oeICB/0SZt2DizQa2zNkKLCtlA2B9qyNsj47BgX3LALFL3FtpfLxcTr0C" + System.getProperty("line.separator") +
        "Ujhhyehu/JFORkKkieCeKdCbrVGjDs1a6WspldtTPfvdLwc50LEEAMoAWz81EvuN" + System.getProperty("line.separator") +
        "wTaQ8vbyO32cnfNmnrT74jhj+mSbZ6B5ECcMPVvcieOVlwHz5a7W5AAhHYNt5mph" + System.getProperty("line.separator") +
        "gsBToCPI6O6E0jqTcqBpw1gcheKu+jVkB/HPtz9YgRROTRv1DPhpiiLmtYoUn6iG" + System.getProperty("line.separator") +
        "mwGOT9GA84UcMZqWqJLtksqVJmRQleuH6qwnu7p7/nhITvE1+WL+28vCrvabmsmm" + System.getProperty("line.separator") +
        "Vfkms3cA7x8GguY08rC+BPVIbTRhVGg6w3EszYL1OuaO80TU/nc5RouxgyR9HT/T" + System.getProperty("line.separator") +
        "kFmhcyskcOVQwA37uVArD891iw0cO1Dl1HT1r6/0dEZQNBmCQlBj/RumfpcTUDrG" + System.getProperty("line.separator") +
        "bRFCKeO74qnNzlMhW4/iuZe/ZLcSyFrHvYawy/z+vmIvwtSrUAbKSuD+9qevCNC+" + System.getProperty("line.separator") +
        "wiVoaOQy5RyCxiTs08Za4tRNFpOUCqALv6kLk9xjdGrBk27llN2i5vzb1b4wTVYu" + System.getProperty("line.separator") +
        "XEf1vZss3Tjml9wH2jE1vOIxtiHqMtKnOVWLxDSr8v+ruO7UXu1EVfbeNyXS";

    public static CertificateVerifier getInstance() {
        return CERTIFICATE_VERIFIER;
    }

    /**
     * Example: initialize("bad", "X") sets checkAttr to "X" but fails to parse, so this still
     * returns DEFAULT_ATTR.
     */
    public String getCheckAttr() {
        return isInitialized ? checkAttr : DEFAULT_ATTR;
    }

    public void initialize(String cerWithBase64, String defaultUoType) {
        // Empty or null arguments return with all state unchanged.
        if (TextUtils.isEmpty(cerWithBase64) || TextUtils.isEmpty(defaultUoType)) {
            LogUtil.error(TAG + " initialize error: cerWithBase64 or defaultUoType is empty");
            return;
        }
        checkAttr = defaultUoType;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(Base64.decode(cerWithBase64, Base64.DEFAULT)));
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty KeyStore, which is then filled with the
            // single entry below.
            store.load(null, null);
            // A later successful initialize builds a new store and replaces this one entirely
            // rather than adding to it.
            store.setCertificateEntry("root", certificate);
            trustStore = store;
            // Reached only if decoding, parsing and storing all succeeded; any exception above
            // leaves the flag and the previous trustStore unchanged.
            isInitialized = true;
        } catch (CertificateException e) {
            LogUtil.error(TAG + " CertificateException:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG + " NoSuchAlgorithmException:" + e.getMessage());
        } catch (KeyStoreException e) {
            LogUtil.error(TAG + " KeyStoreException:" + e.getMessage());
        } catch (IOException e) {
            LogUtil.error(TAG + " IOException:" + e.getMessage());
        } catch (Exception e) {
            LogUtil.error(TAG + " Exception:" + e.getMessage());
        }
    }

    public boolean verifyCertificateChain(List<Certificate> certs) {
        if (!isInitialized) {
            LogUtil.error(TAG + " trustStore is not initialized, use default root CA");
            // Lazy fallback. If this also fails to parse, the second check returns false without
            // validating.
            initialize(DEFAULT_ROOT_CER, DEFAULT_ATTR);

            if (!isInitialized) {
                LogUtil.error(TAG + " trustStore fail to initialize with default root CA");
                return false;
            }
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Copies the caller's list into a new ArrayList before building the CertPath. A null
            // list throws here and ends up in the generic catch, giving false.
            List<Certificate> mutableList = new ArrayList<>(certs.size());
            mutableList.addAll(certs);
            CertPath certPath = certificateFactory.generateCertPath(mutableList);
            CertPathValidator validator = CertPathValidator.getInstance("PKIX");
            PKIXParameters params = new PKIXParameters(trustStore);
            // No CRL or OCSP lookups; a chain is judged only by signatures, validity dates and the
            // single anchor.
            params.setRevocationEnabled(false);
            // A null date makes PKIX check validity periods against the current time.
            params.setDate(null);
            CollectionCertStoreParameters zpcParams = new CollectionCertStoreParameters();
            // The cert store is an empty collection, so no intermediates are added; the caller's
            // list must carry the whole chain up to, but not counting, the anchor.
            params.addCertStore(CertStore.getInstance("Collection", zpcParams));
            // validate throws CertPathValidatorException when the chain does not lead to a trust
            // anchor; that case is caught below and yields false.
            PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult) validator.validate(certPath, params);
            if (params.getTrustAnchors().contains(result.getTrustAnchor())) {
                return true;
            } else {
                LogUtil.error(TAG + " anchor is not trusted");
                return false;
            }
        } catch (CertPathValidatorException e) {
            LogUtil.error(TAG + " CertPathValidatorException:" + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            LogUtil.error(TAG + " InvalidAlgorithmParameterException:" + e.getMessage());
        } catch (CertificateException e) {
            LogUtil.error(TAG + " CertificateException:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG + " NoSuchAlgorithmException:" + e.getMessage());
        } catch (KeyStoreException e) {
            LogUtil.error(TAG + " KeyStoreException:" + e.getMessage());
        } catch (Exception e) {
            LogUtil.error(TAG + " verifyCertificateChain Exception:" + e.getMessage());
        }
        // Reached after any caught exception, so every failure path reports false rather than
        // throwing.
        return false;
    }
}
