/*
 * Hands out the TLS pieces for HTTPS connections from one lazily created shared instance: a
 * hostname verifier, a server-certificate trust manager and an SSL socket factory, each taken from
 * the secure SSL library. Failures while building the trust manager or the socket factory are
 * logged and turned into IOException, so callers handle one checked type. The getters keep no
 * state of their own.
 */
package com.huawei.hwid.vermanager;

import android.content.Context;

import com.huawei.hwid.core.util.log.HwIdLog;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 网络组件
 *
 */
public final class NetworkClient {

    /**
     * Stays null until the first getInstance call; it is only set inside the class lock.
     */
    private static NetworkClient instance = null;

    /**
     * 获取NetworkClient的实例
     *
     * @return NetworkClient实例
     */
    public static final NetworkClient getInstance() {
        // The lock covers both the null check and the creation, so first calls made at the same
        // time still share one instance.
        synchronized (NetworkClient.class) {
            if (instance == null) {
                instance = new NetworkClient();
            }
            return instance;
        }
    }

    /**
     * 获取HostnameVerifier
     *
     * @param serverCertificates
     *            未使用
     * @return HostnameVerifier
     */
    public HostnameVerifier getSafeIPHostnameVerifier(String serverCertificates) {
        HwIdLog.info("NetworkClient", "product getSafeIPHostnameVerifier SafeIPHostnameVerifier", true);
        // serverCertificates is ignored; every call returns the same static verifier from the
        // library.
        return SecureSSLSocketFactory
                .BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    }

    /**
     * 获取服务端证书校验的X509TrustManager
     *
     * @param context
     *            上下文
     *
     * @return 返回X509TrustManager
     * @throws IOException
     *             IOException
     */
    public X509TrustManager getX509TrustManager(Context context)
            throws IOException {
        HwIdLog.info("NetworkClient", "product getX509TrustManager SecureX509TrustManager", true);
        try {
            return new SecureX509TrustManager(context);
        } catch (Exception e) {
            HwIdLog.warn("NetworkClient", "Failed to new SecureX509TrustManager instance", true);
            // Any construction failure is rethrown with its cause attached, so the original reason
            // is kept.
            throw new IOException(
                    "Failed to get SecureX509TrustManager instance", e);
        }
    }

    /**
     * 获取SSLSocketFactory
     *
     * @param context
     *            上下文
     * @return SSLSocketFactory 返回SSLSocketFactory
     * @throws IOException IOException
     */
    public SSLSocketFactory getSSLSocketFactory(Context context)
            throws IOException {
        HwIdLog.info("NetworkClient", "product getSSLSocketFactory HmsTrustManagerFactory", true);
        // This default message stands for IllegalAccessException, whose catch block leaves it
        // unchanged.
        String errMsg = "exception in getSSLSocketFactory, IllegalAccessException";
        try {
            return SecureSSLSocketFactory.getInstance(context);
        } catch (NoSuchAlgorithmException e) {
            errMsg = "exception in getSSLSocketFactory, NoSuchAlgorithmException";
        } catch (KeyManagementException e) {
            errMsg = "exception in getSSLSocketFactory, KeyManagementException";
        } catch (KeyStoreException e) {
            errMsg = "exception in getSSLSocketFactory, KeyStoreException";
        } catch (CertificateException e) {
            errMsg = "exception in getSSLSocketFactory, CertificateException";
        } catch (IllegalAccessException e) {
            // ignore
        }
        // This is reached only after one of the caught exceptions, because success returns
        // straight from the try. The thrown IOException carries neither errMsg nor the cause, so
        // the detail exists only in the log.
        HwIdLog.warn("NetworkClient", errMsg, true);
        throw new IOException("getSSLSocketFactory");
    }
}
