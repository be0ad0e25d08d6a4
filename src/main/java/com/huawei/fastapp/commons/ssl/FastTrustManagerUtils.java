package com.huawei.fastapp.commons.ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.X509TrustManager;

/**
 * FastTrustManagerUtils
 * <p>
 * 获取 X509TrustManager.
 *
 */
public class FastTrustManagerUtils {

    /**
     * getHwTrustManager
     *
     * @param context context
     * @return trust manager without system certificates
     * @throws CertificateException CertificateException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws KeyStoreException KeyStoreException
     * @throws IOException IOException
     */
    public static X509TrustManager getHwTrustManager(Context context) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, IOException {
        // Passing false leaves out the system certificate store. Each call builds a new trust
        // manager, since nothing is cached here.
        return new SecureX509TrustManager(context, false);
    }

    /**
     * back up system's Certificates's trustManager
     *
     * @param mApplication context
     * @return trust manager that also trusts system certificates
     * @throws CertificateException CertificateException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws KeyStoreException KeyStoreException
     * @throws IOException IOException
     */
    public static X509TrustManager getSysAndHwTrustManager(Context mApplication) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, IOException {
        // Passing true adds the system certificate store on top of the library's certificates.
        return new SecureX509TrustManager(mApplication, true);
    }

}
