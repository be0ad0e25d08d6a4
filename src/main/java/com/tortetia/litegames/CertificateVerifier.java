/*
 * Validates certificate chains with PKIX against a trust store holding a single root certificate,
 * shared through one eager singleton. initialize decodes a Base64 X.509 certificate into a fresh
 * in-memory KeyStore and then sets the volatile initialized flag. If initialize has not succeeded,
 * verifyCertificateChain first initializes from the built-in rootCertBase64 with the default
 * product type. getProductType reports that default until initialization succeeds.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.utils.FastLogUtils;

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

/**
 * 用于帮助客户端校验证书
 */
public class CertificateVerifier {
    /**
     * 默认根证书（Base64）
     */
    public static final String rootCertBase64 = ""
            + "MIIF+TCCA+GgAwIBAgIIe3K3vlLOwNMwDQYJKoZIhvcNAQELBQAwUDELMAkGA1UE" + System.getProperty("line.separator")
            + "BhMCQ04xDzANBgNVBAoMBkh1YXdlaTETMBEGA1UECwwKSHVhd2VpIENCRzEbMBkG" + System.getProperty("line.separator")
            + "A1UEAwwSSHVhd2VpIENCRyBSb290IENBMB4XDTE4MDEzMDA3NDUwNFoXDTM4MDEy" + System.getProperty("line.separator")
            + "NTA3NDUwNFowXzELMAkGA1UEBhMCQ04xDzANBgNVBAoMBkh1YXdlaTETMBEGA1UE" + System.getProperty("line.separator")
            + "CwwKSHVhd2VpIENCRzEqMCgGA1UEAwwhSHVhd2VpIENCRyBEZXZlbG9wZXIgUmVs" + System.getProperty("line.separator")
            + "YXRpb25zIENBMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEA9kymK244" + System.getProperty("line.separator")
            + "nkScy3sQ5FJueGg9qRvmyvXV4Nv0iH8ZjgoTBB+LXdipdblwW8b41W2yB0V9Z0h7" + System.getProperty("line.separator")
            + "1qkm3iX/3A4eCXEimpbKXP5NbrBynrinKAHNKKK2uWo+fnB2IpxHG+EU8W3g4Vgh" + System.getProperty("line.separator")
            + "bvCq7sTIC4nT1s2ngDbyVwRZ0bY7IRyY6q1GzKBUuRZ9l21TQy9iNEuSDIDKp1j7" + System.getProperty("line.separator")
            + "lpfHO4Lp6gO1gMXAK2gWLSgOHc77WZDVh2b7Ej/XNpjXpzq8zMvLoEicbHCMiOgD" + System.getProperty("line.separator")
            + "Xg1Nky4yzn8ojjkB85LrYCQhF8+qeXSUxdQGOnU5Ruc+6mxvxs9FiSoYKYeplopj" + System.getProperty("line.separator")
            + "gcEkMglOTSbkqRLpjxvmgBuozQKXQm+1e75fIuzWam8X2q/jreg8J+28GmWbA6sd" + System.getProperty("line.separator")
            + "Mepvxr6Ty57jHIHTQOqOhVLdP3GQjwFffiUK5T95HOim1BIoBVQGhbNLGaR7OT7h" + System.getProperty("line.separator")
            + "WtUWowG6O7+cQuKoUk9wqhs7jaUejgtrGiJJEFk+9UmkwRsgEt2HTcOl4dFZWJSh" + System.getProperty("line.separator")
            + "Pgi6mPdmk0uYIoZRR8BBnEwasdY5B7RkFKocB49J0FHA9Dz0ltsMZD8DktFlOZ4N" + System.getProperty("line.separator")
            + "6VNOEiV9uo3wGcx53hoNfTs5meO+iLtUuRXHpbCZuUMkLe3JQ1wjGSDRX5GTy0R2" + System.getProperty("line.separator")
            + "wvXCrf5Ln4Jo4IhyaJllA7mPvuEv+TbA2XUCAwEAAaOBxzCBxDAfBgNVHSMEGDAW" + System.getProperty("line.separator")
            + "gBSqxNN5R+huI2vv8KlsInM9ehlpoTAdBgNVHQ4EFgQUa6kw6pc/k86KdBPmR3NF" + System.getProperty("line.separator")
            + "v1/Jd3gwDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8EBAMCAQYwYQYDVR0fBFow" + System.getProperty("line.separator")
            + "WDBWoFSgUoZQaHR0cDovL2Nwa2ktY2F3ZWIuaHVhd2VpLmNvbS9jcGtpL3NlcnZs" + System.getProperty("line.separator")
            + "ZXQvY3JsRmlsZURvd24uY3JsP2NlcnR5cGU9MSYvcm9vdGNybC5jcmwwDQYJKoZI" + System.getProperty("line.separator")
            + "hvcNAQELBQADggIBADiSGXD75951e+NJGaKxtsPpys2PsoL4EYUEdalI23yUMIdr" + System.getProperty("line.separator")
            + "CEU0bV+oeICB/0SZt2DizQa2zNkKLCtlA2B9qyNsj47BgX3LALFL3FtpfLxcTr0C" + System.getProperty("line.separator")
            + "Ujhhyehu/JFORkKkieCeKdCbrVGjDs1a6WspldtTPfvdLwc50LEEAMoAWz81EvuN" + System.getProperty("line.separator")
            + "wTaQ8vbyO32cnfNmnrT74jhj+mSbZ6B5ECcMPVvcieOVlwHz5a7W5AAhHYNt5mph" + System.getProperty("line.separator")
            + "gsBToCPI6O6E0jqTcqBpw1gcheKu+jVkB/HPtz9YgRROTRv1DPhpiiLmtYoUn6iG" + System.getProperty("line.separator")
            + "mwGOT9GA84UcMZqWqJLtksqVJmRQleuH6qwnu7p7/nhITvE1+WL+28vCrvabmsmm" + System.getProperty("line.separator")
            + "Vfkms3cA7x8GguY08rC+BPVIbTRhVGg6w3EszYL1OuaO80TU/nc5RouxgyR9HT/T" + System.getProperty("line.separator")
            + "kFmhcyskcOVQwA37uVArD891iw0cO1Dl1HT1r6/0dEZQNBmCQlBj/RumfpcTUDrG" + System.getProperty("line.separator")
            + "bRFCKeO74qnNzlMhW4/iuZe/ZLcSyFrHvYawy/z+vmIvwtSrUAbKSuD+9qevCNC+" + System.getProperty("line.separator")
            + "wiVoaOQy5RyCxiTs08Za4tRNFpOUCqALv6kLk9xjdGrBk27llN2i5vzb1b4wTVYu" + System.getProperty("line.separator")
            + "XEf1vZss3Tjml9wH2jE1vOIxtiHqMtKnOVWLxDSr8v+ruO7UXu1EVfbeNyXS";


    /**
     * Stays null until the first successful initialize, and each success replaces it with a new
     * store instead of changing the old one.
     */
    private KeyStore keyStore = null;

    /**
     * Written after keyStore, so a thread that reads true through this volatile field also sees
     * the matching keyStore.
     */
    private volatile boolean initialized = false;

    /**
     * Only reported by getProductType once initialized is true.
     */
    private String productType = "";

    private static final CertificateVerifier INSTANCE = new CertificateVerifier();

    /**
     * 获取单例实例
     * @return CertificateVerifier单例实例
     */
    public static CertificateVerifier getInstance() {
        return INSTANCE;
    }

    /**
     * 获取产品类型
     *
     * @return 产品类型字符串
     */
    public String getProductType() {
        // A failed initialize may already have changed productType, so the flag rather than the
        // field decides what is returned.
        return !initialized ? "Huawei APK Production" : this.productType;
    }


    /**
     * 初始化的时候需要使用1个分发证书
     *
     * @param cerWithBase64 生产证书分发文件
     * @param productType 产品类型
     */
    public void initialize(String cerWithBase64, String productType) {
        // Null or empty input for either argument leaves keyStore, productType and the flag
        // unchanged.
        if (TextUtils.isEmpty(cerWithBase64) || TextUtils.isEmpty(productType)) {
            FastLogUtils.e("CertificateVerifier", " initialize error: cerWithBase64 or defaultUoType is empty");
            return;
        }
        // Assigned before parsing, so a failed parse still changes productType; after an earlier
        // success the flag stays true and the previous keyStore is kept.
        this.productType = productType;
        try {
            Certificate ca = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(cerWithBase64, Base64.DEFAULT)));
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null stream and password creates an empty store; a KeyStore that was
            // never loaded rejects setCertificateEntry with KeyStoreException.
            store.load(null, null);
            // The single trusted entry makes this certificate the only trust anchor that
            // PKIXParameters will build from the store.
            store.setCertificateEntry("root", ca);
            this.keyStore = store;
            // Set last, so any exception above leaves initialized with its previous value.
            this.initialized = true;
        } catch (CertificateException e) {
            FastLogUtils.e("CertificateVerifier", " CertificateException:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e("CertificateVerifier", " NoSuchAlgorithmException:" + e.getMessage());
        } catch (KeyStoreException e) {
            FastLogUtils.e("CertificateVerifier", " KeyStoreException:" + e.getMessage());
        } catch (IOException e) {
            FastLogUtils.e("CertificateVerifier", " IOException:" + e.getMessage());
        } catch (Exception e) {
            FastLogUtils.e("CertificateVerifier", " Exception:" + e.getMessage());
        }
    }

    /**
     * 校验证书链是否合法
     *
     * @param certChain 分发证书链
     * @return 校验是否合法 true合法，false 非法
     */
    public boolean verifyCertificateChain(List<Certificate> certChain) {
        // Lazy fallback: the first verification after a missing or failed initialize switches the
        // instance to the built-in root and default product type.
        if (!initialized) {
            FastLogUtils.e("CertificateVerifier", " trustStore is not initialized, use default root CA");
            initialize(rootCertBase64, "Huawei APK Production");
            // If even the built-in certificate cannot be loaded, every call returns false and
            // retries the load next time.
            if (!initialized) {
                FastLogUtils.e("CertificateVerifier", " trustStore fail to initialize with default root CA");
                return false;
            }
        }

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // A null certChain throws NullPointerException here, which the final catch turns into
            // false.
            List<Certificate> certificateList = new ArrayList<>(certChain.size());
            certificateList.addAll(certChain);
            // CertPath order runs from the end-entity certificate at index 0 toward the issuer, so
            // callers must pass the chain in that order.
            CertPath certPath = cf.generateCertPath(certificateList);
            CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");
            // Builds the trust anchors from the trusted certificate entries in keyStore; a store
            // with no such entry causes InvalidAlgorithmParameterException.
            PKIXParameters pkixParameters = new PKIXParameters(this.keyStore);
            // No CRL or OCSP checks are made, so a revoked but otherwise valid chain passes.
            pkixParameters.setRevocationEnabled(false);
            // A null date makes validity periods be checked against the current time.
            pkixParameters.setDate(null);
            // The cert store is empty, so no intermediates are added from outside; each
            // intermediate must already be in certChain.
            pkixParameters.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters()));
            PKIXCertPathValidatorResult result = (PKIXCertPathValidatorResult)certPathValidator.validate(certPath, pkixParameters);
            // Confirms that the anchor returned by the validator is one of the configured anchors
            // before reporting success.
            if (!pkixParameters.getTrustAnchors().contains(result.getTrustAnchor())) {
                FastLogUtils.e("CertificateVerifier", " anchor is not trusted");
                return false;
            } else {
                return true;
            }
        } catch (CertPathValidatorException e) {
            FastLogUtils.e("CertificateVerifier", " CertPathValidatorException:" + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            FastLogUtils.e("CertificateVerifier", " InvalidAlgorithmParameterException:" + e.getMessage());
        } catch (CertificateException e) {
            FastLogUtils.e("CertificateVerifier", " CertificateException:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e("CertificateVerifier", " NoSuchAlgorithmException:" + e.getMessage());
        } catch (KeyStoreException e) {
            FastLogUtils.e("CertificateVerifier", " KeyStoreException:" + e.getMessage());
        } catch (Exception e) {
            FastLogUtils.e("CertificateVerifier", " verifyCertificateChain Exception:" + e.getMessage());
        }
        // Every exception caught above is only logged, so callers see any validation or setup
        // failure as false.
        return false;
    }
}
