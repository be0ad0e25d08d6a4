// Stand-in for the speed-test SDK's HttpSSLSocketFactoryHelper: the TLS settings of its HTTP
// clients, the platform's CA store (through the security SDK stand-in) and hostname checking.
package com.huawei.hms.petalspeed.speedtest.common.http;

import android.util.Log;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.secure.android.common.ssl.SSFSecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class HttpSSLSocketFactoryHelper {
    private static final HttpSSLSocketFactoryHelper INSTANCE = new HttpSSLSocketFactoryHelper();

    private HttpSSLSocketFactoryHelper() {
    }

    public static HttpSSLSocketFactoryHelper getInstance() {
        return INSTANCE;
    }

    /** The TLS socket factory, or null when it cannot be made (the client then uses its default). */
    public SSLSocketFactory getSslSocketFactory() {
        try {
            return SecureSSLSocketFactory.getInstance(ContextHolder.getContext());
        } catch (Exception e) {
            Log.w("HttpSSLSocketFactory", "no socket factory: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /** The trust manager, or null when it cannot be made. */
    public X509TrustManager getTrustManager() {
        try {
            return SSFSecureX509SingleInstance.getInstance(ContextHolder.getContext());
        } catch (Exception e) {
            Log.w("HttpSSLSocketFactory", "no trust manager: " + e.getClass().getSimpleName());
            return null;
        }
    }

    public HostnameVerifier getHostnameVerifier() {
        return SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    }
}
