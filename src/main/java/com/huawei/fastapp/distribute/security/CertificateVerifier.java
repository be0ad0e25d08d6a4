/*
 * Keeps one process-wide trust store that holds a single root certificate, together with the
 * organizational unit (OU) string that signing certificates are checked against. initialize
 * decodes a Base64 X.509 certificate into a fresh KeyStore under the alias "root" and raises the
 * volatile initialized flag only after that succeeds. verifyCertChain calls initialize lazily with
 * the built-in certificate and default OU when nothing has been loaded, then hands the chain to
 * VerifyChainHelper. Until an initialize succeeds, getOrganizationUnit returns the default OU and
 * getTrustStore returns null.
 */
package com.huawei.fastapp.distribute.security;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;

/**
 * Tools for certificate verification.
 *
 */
public class CertificateVerifier {
    private static final String TAG = "CertificateVerifier";

    /**
     * Returned by getOrganizationUnit until an initialize succeeds, and passed together with
     * ROOT_CERT_PEM for the fallback initialization.
     */
    private static final String DEFAULT_OU = "Huawei APK Production";

    /**
     * Built-in root certificate as Base64 text whose lines are joined with the platform line
     * separator; it is used only when verifyCertChain finds nothing loaded.
     */
    private static final String ROOT_CERT_PEM = "MIIF+TCCA+GgAwIBAgIIe3K3vlLOwNMwDQYJKoZIhvcNAQELBQAwUDELMAkGA1UE"
            + System.getProperty("line.separator")
            + "BhMCQ04xDzANBgNVBAoMBkh1YXdlaTETMBEGA1UECwwKSHVhd2VpIENCRzEbMBkG"
            + System.getProperty("line.separator")
            + "A1UEAwwSSHVhd2VpIENCRyBSb290IENBMB4XDTE4MDEzMDA3NDUwNFoXDTM4MDEy"
            + System.getProperty("line.separator")
            + "NTA3NDUwNFowXzELMAkGA1UEBhMCQ04xDzANBgNVBAoMBkh1YXdlaTETMBEGA1UE"
            + System.getProperty("line.separator")
            + "CwwKSHVhd2VpIENCRzEqMCgGA1UEAwwhSHVhd2VpIENCRyBEZXZlbG9wZXIgUmVs"
            + System.getProperty("line.separator")
            + "YXRpb25zIENBMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEA9kymK244"
            + System.getProperty("line.separator")
            + "nkScy3sQ5FJueGg9qRvmyvXV4Nv0iH8ZjgoTBB+LXdipdblwW8b41W2yB0V9Z0h7"
            + System.getProperty("line.separator")
            + "1qkm3iX/3A4eCXEimpbKXP5NbrBynrinKAHNKKK2uWo+fnB2IpxHG+EU8W3g4Vgh"
            + System.getProperty("line.separator")
            + "bvCq7sTIC4nT1s2ngDbyVwRZ0bY7IRyY6q1GzKBUuRZ9l21TQy9iNEuSDIDKp1j7"
            + System.getProperty("line.separator")
            + "lpfHO4Lp6gO1gMXAK2gWLSgOHc77WZDVh2b7Ej/XNpjXpzq8zMvLoEicbHCMiOgD"
            + System.getProperty("line.separator")
            + "Xg1Nky4yzn8ojjkB85LrYCQhF8+qeXSUxdQGOnU5Ruc+6mxvxs9FiSoYKYeplopj"
            + System.getProperty("line.separator")
            + "gcEkMglOTSbkqRLpjxvmgBuozQKXQm+1e75fIuzWam8X2q/jreg8J+28GmWbA6sd"
            + System.getProperty("line.separator")
            + "Mepvxr6Ty57jHIHTQOqOhVLdP3GQjwFffiUK5T95HOim1BIoBVQGhbNLGaR7OT7h"
            + System.getProperty("line.separator")
            + "WtUWowG6O7+cQuKoUk9wqhs7jaUejgtrGiJJEFk+9UmkwRsgEt2HTcOl4dFZWJSh"
            + System.getProperty("line.separator")
            + "Pgi6mPdmk0uYIoZRR8BBnEwasdY5B7RkFKocB49J0FHA9Dz0ltsMZD8DktFlOZ4N"
            + System.getProperty("line.separator")
            + "6VNOEiV9uo3wGcx53hoNfTs5meO+iLtUuRXHpbCZuUMkLe3JQ1wjGSDRX5GTy0R2"
            + System.getProperty("line.separator")
            + "wvXCrf5Ln4Jo4IhyaJllA7mPvuEv+TbA2XUCAwEAAaOBxzCBxDAfBgNVHSMEGDAW"
            + System.getProperty("line.separator")
            + "gBSqxNN5R+huI2vv8KlsInM9ehlpoTAdBgNVHQ4EFgQUa6kw6pc/k86KdBPmR3NF"
            + System.getProperty("line.separator")
            + "v1/Jd3gwDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8EBAMCAQYwYQYDVR0fBFow"
            + System.getProperty("line.separator")
            + "WDBWoFSgUoZQaHR0cDovL2Nwa2ktY2F3ZWIuaHVhd2VpLmNvbS9jcGtpL3NlcnZs"
            + System.getProperty("line.separator")
            + "ZXQvY3JsRmlsZURvd24uY3JsP2NlcnR5cGU9MSYvcm9vdGNybC5jcmwwDQYJKoZI"
            + System.getProperty("line.separator")
            + "hvcNAQELBQADggIBADiSGXD75951e+NJGaKxtsPpys2PsoL4EYUEdalI23yUMIdr"
            + System.getProperty("line.separator")
            + "CEU0bV+oeICB/0SZt2DizQa2zNkKLCtlA2B9qyNsj47BgX3LALFL3FtpfLxcTr0C"
            + System.getProperty("line.separator")
            + "Ujhhyehu/JFORkKkieCeKdCbrVGjDs1a6WspldtTPfvdLwc50LEEAMoAWz81EvuN"
            + System.getProperty("line.separator")
            + "wTaQ8vbyO32cnfNmnrT74jhj+mSbZ6B5ECcMPVvcieOVlwHz5a7W5AAhHYNt5mph"
            + System.getProperty("line.separator")
            + "gsBToCPI6O6E0jqTcqBpw1gcheKu+jVkB/HPtz9YgRROTRv1DPhpiiLmtYoUn6iG"
            + System.getProperty("line.separator")
            + "mwGOT9GA84UcMZqWqJLtksqVJmRQleuH6qwnu7p7/nhITvE1+WL+28vCrvabmsmm"
            + System.getProperty("line.separator")
            + "Vfkms3cA7x8GguY08rC+BPVIbTRhVGg6w3EszYL1OuaO80TU/nc5RouxgyR9HT/T"
            + System.getProperty("line.separator")
            + "kFmhcyskcOVQwA37uVArD891iw0cO1Dl1HT1r6/0dEZQNBmCQlBj/RumfpcTUDrG"
            + System.getProperty("line.separator")
            + "bRFCKeO74qnNzlMhW4/iuZe/ZLcSyFrHvYawy/z+vmIvwtSrUAbKSuD+9qevCNC+"
            + System.getProperty("line.separator")
            + "wiVoaOQy5RyCxiTs08Za4tRNFpOUCqALv6kLk9xjdGrBk27llN2i5vzb1b4wTVYu"
            + System.getProperty("line.separator") + "XEf1vZss3Tjml9wH2jE1vOIxtiHqMtKnOVWLxDSr8v+ruO7UXu1EVfbeNyXS";

    /**
     * Eagerly created single instance, so every caller of getInstance shares the state below.
     */
    private static final CertificateVerifier instance = new CertificateVerifier();

    /**
     * Holds the store built by the last successful initialize and stays null until then.
     */
    private KeyStore trustStore = null;

    /**
     * volatile so that a thread which reads true also sees the trustStore assigned before the flag
     * was raised.
     */
    private volatile boolean initialized = false;

    /**
     * Overwritten by every initialize call that passes the empty-argument check, even when the
     * certificate then fails to parse.
     */
    private String organizationUnit = "";

    public static CertificateVerifier getInstance() {
        return instance;
    }

    /**
     * Intializes the trustStore certificates for verifying cert chain.
     * 
     * @param cerWithBase64    base64 cert string
     * @param checkAttr		organizationalUnit
     */
    public void initialize(String cerWithBase64, String checkAttr) {
        // A null or empty argument leaves every field unchanged; the failure shows up only in the
        // log.
        if (TextUtils.isEmpty(cerWithBase64) || TextUtils.isEmpty(checkAttr)) {
            FastLogUtils.e(TAG, " initialize error: cerWithBase64 or defaultUoType is empty");
            return;
        }
        organizationUnit = checkAttr;

        try {
            Certificate certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(cerWithBase64, Base64.DEFAULT)));
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty store, which KeyStore requires before any entry
            // can be set.
            store.load(null, null);
            store.setCertificateEntry("root", certificate);
            // The store is published only after its entry is set, and the flag is raised last, so
            // a failure at any earlier step leaves the previous store and flag in place.
            trustStore = store;
            initialized = true;
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e(TAG, " NoSuchAlgorithmException:" + e.getMessage());
        } catch (KeyStoreException e) {
            FastLogUtils.e(TAG, " KeyStoreException:" + e.getMessage());
        } catch (GeneralSecurityException e) {
            FastLogUtils.e(TAG, " GeneralSecurityException:" + e.getMessage());
        } catch (IOException e) {
            FastLogUtils.e(TAG, " IOException:" + e.getMessage());
        } catch (Exception e) {
            // Reached for any other exception, such as Android Base64 rejecting malformed input,
            // so no exception escapes initialize.
            FastLogUtils.e(TAG, " Exception:" + e.getMessage());
        }
    }

    public String getOrganizationUnit() {
        // Before a successful initialize, the default OU is returned even if a failed call has
        // already overwritten organizationUnit.
        if (!initialized) {
            return DEFAULT_OU;
        }
        return organizationUnit;
    }

    /**
     * Verified the certificate chain.
     * 
     * @param certList certificate list
     * @return verify result
     */
    public boolean verifyCertChain(List<Certificate> certList) {
        // Lazy fallback: the first verification with no loaded root installs the built-in one, and
        // once that succeeds later calls skip this branch.
        if (!initialized) {
            FastLogUtils.e(TAG, " trustStore is not initialized, use default root CA");

            // Fall back to the default root CA
            initialize(ROOT_CERT_PEM, DEFAULT_OU);
            // Checked again because initialize reports failure only through this flag.
            if (!initialized) {
                FastLogUtils.e(TAG, " trustStore fail to initialize with default root CA");
                return false;
            }
        }
        // The result of VerifyChainHelper is returned unchanged.
        return VerifyChainHelper.verifyCertificateChain(certList);
    }

    /**
     * Returns the live KeyStore held in the field, or null if no initialize has succeeded.
     */
    public KeyStore getTrustStore() {
        return trustStore;
    }
}
