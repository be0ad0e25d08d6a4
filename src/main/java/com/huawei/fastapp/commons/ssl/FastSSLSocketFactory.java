/*
 * Builds TLS sockets from one of two lazily created, process-wide factories. Each factory has its
 * own trust manager from the secure SSL library. Every socket it hands out is restricted to a
 * protocol list and a filtered cipher-suite list before it is returned. The static
 * minPlatformVersion, set through setMinPlatformVersion, is shared by both factories and moves
 * both lists at the 1200 threshold. The static safeEnableCiphers keeps the last filtered suite
 * list and is what getDefaultCipherSuites reports.
 */
package com.huawei.fastapp.commons.ssl;

import android.content.Context;
import android.os.Build;

import com.huawei.secure.android.common.ssl.SSFSecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class FastSSLSocketFactory extends SSLSocketFactory {
    /**
     * At or above this minimum platform version, the extra substrings of UN_SAFE_ALGORITHMS_1200
     * are excluded and TLSv1.1 is left out.
     */
    private static final int TLS_UPDATED_VERSION = 1200;
    private static final String CLIENT_AGREEMENT = "TLS";
    /**
     * Entries are matched as substrings of the upper-cased suite name, so "DES" also catches any
     * name containing "3DES" and "NULL" catches any suite containing NULL.
     */
    private static final String[] UN_SAFE_ALGORITHMS = {
            "TEA", "SHA0", "MD2", "MD4", "RIPEMD", "aNULL", "eNULL", "NULL",
            "RC4", "DES", "DESX", "DES40", "RC2", "MD5", "ANON", "TLS_EMPTY_RENEGOTIATION_INFO_SCSV"};
    /**
     * For example, TLS_RSA_WITH_AES_128_GCM_SHA256 contains "TLS_RSA" and
     * TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA contains "CBC". Both are dropped only when
     * minPlatformVersion is 1200 or more.
     */
    private static final String[] UN_SAFE_ALGORITHMS_1200 = {"TLS_RSA", "CBC"};

    /**
     * Volatile so the double-checked locking in the two getters publishes a fully built instance
     * to other threads.
     */
    private static volatile FastSSLSocketFactory ssf = null;
    private static volatile FastSSLSocketFactory ssfDisableCerPin = null;

    /**
     * Static and overwritten by every socket either factory sets up, so it holds whatever list was
     * filtered last.
     */
    private static String[] safeEnableCiphers = null;
    /**
     * Stays 0 until setMinPlatformVersion is called, which keeps TLSv1.1 and the shorter exclusion
     * list.
     */
    private static int minPlatformVersion = 0;

    /**
     * SSLContext.getInstance can throw NoSuchAlgorithmException, which is one reason both
     * constructors declare it.
     */
    private final SSLContext sslContext =
            SSLContext.getInstance(CLIENT_AGREEMENT);

    private FastSSLSocketFactory(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException,
            KeyStoreException, KeyManagementException, IllegalArgumentException {
        this(context, false);
    }

    private FastSSLSocketFactory(Context context, boolean disableCertificatePinner)
            throws IOException, NoSuchAlgorithmException, CertificateException,
            KeyStoreException, KeyManagementException, IllegalArgumentException {
        SecureX509TrustManager trustManager;
        // The flag only chooses which single-instance trust manager backs the context; everything
        // else is the same.
        if (disableCertificatePinner) {
            trustManager = SSFSecureX509SingleInstance.getInstance(context);
        } else {
            trustManager = SecureX509SingleInstance.getInstance(context);
        }
        // SecureRandom.getInstanceStrong exists from API 26. On older versions null lets the
        // SSLContext use its default random source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sslContext.init(null, new X509TrustManager[] {trustManager},
                    SecureRandom.getInstanceStrong());
        } else {
            sslContext.init(null, new X509TrustManager[] {trustManager},
                    null);
        }
    }

    /**
     * Gets the ssl socket factory.
     * @param context the context
     * @return the ssl socket factory
     * @throws NoSuchAlgorithmException when no Such Algorithm
     * @throws CertificateException when Certificate failed
     * @throws IOException when IO Exception
     * @throws KeyStoreException KeyStoreException
     * @throws KeyManagementException KeyManagementException
     * @throws IllegalArgumentException IllegalArgumentException
     */
    public static FastSSLSocketFactory getInstance(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException,
            KeyStoreException, KeyManagementException, IllegalArgumentException {
        // The context of the first successful call is kept, and later contexts are ignored. If
        // construction throws, ssf stays null and the next call tries again.
        if (ssf == null) {
            synchronized (FastSSLSocketFactory.class) {
                if (ssf == null) {
                    ssf = new FastSSLSocketFactory(context);
                }
            }
        }
        return ssf;
    }

    public static FastSSLSocketFactory getInstanceForDisableCertificatePinner(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            KeyManagementException, IllegalArgumentException {
        if (ssfDisableCerPin == null) {
            // Both getters lock the class object, so building one variant waits for the other.
            synchronized (FastSSLSocketFactory.class) {
                if (ssfDisableCerPin == null) {
                    ssfDisableCerPin = new FastSSLSocketFactory(context, true);
                }
            }
        }
        return ssfDisableCerPin;
    }

    private static List<String> getUnsafeAlgorithms() {
        // A fresh list is built on each call so that adding the extra entries never changes the
        // constant arrays.
        List<String> unsafeAlgorithms = new ArrayList<String>(Arrays.asList(UN_SAFE_ALGORITHMS));
        if (minPlatformVersion >= TLS_UPDATED_VERSION) {
            unsafeAlgorithms.addAll(Arrays.asList(UN_SAFE_ALGORITHMS_1200));
        }
        return unsafeAlgorithms;
    }

    private static void setEnableSafeCipherSuites(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return;
        }
        String[] enableCipherSuites = sslSocket.getEnabledCipherSuites();
        List<String> enableSafeCipherSuites = new ArrayList<String>();
        for (String cipherSuite : enableCipherSuites) {
            // Locale.US keeps upper-casing independent of the device locale, where some languages
            // map letters such as i differently.
            String cipherSuiteUpperCase = cipherSuite.toUpperCase(Locale.US);
            boolean isNotCipherSuiteFound = true;
            // One matching substring is enough to drop the suite. Suites with no match keep their
            // original case and order.
            for (String unSafeAlgorithm : getUnsafeAlgorithms()) {
                if (cipherSuiteUpperCase.contains(unSafeAlgorithm)) {
                    isNotCipherSuiteFound = false;
                    break;
                }
            }
            if (isNotCipherSuiteFound) {
                enableSafeCipherSuites.add(cipherSuite);
            }
        }
        String[] safeEnableCiphersArray = new String[enableSafeCipherSuites.size()];
        safeEnableCiphersArray = enableSafeCipherSuites.toArray(safeEnableCiphersArray);
        // An empty array is stored and applied if every enabled suite matched.
        safeEnableCiphers = safeEnableCiphersArray;
        sslSocket.setEnabledCipherSuites(safeEnableCiphersArray);
    }

    private void setEnabledProtocol(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        List<String> tlsVersions = new ArrayList<String>();
        // For example, API 28 with version 0 gives TLSv1.2 and TLSv1.1. API 30 with version 1200
        // gives TLSv1.2 and TLSv1.3.
        tlsVersions.add("TLSv1.2");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tlsVersions.add("TLSv1.3");
        }
        if (minPlatformVersion < TLS_UPDATED_VERSION) {
            tlsVersions.add("TLSv1.1");
        }
        // This replaces whatever protocols the socket had enabled by default.
        socket.setEnabledProtocols(tlsVersions.toArray(new String[0]));
    }

    public static void setMinPlatformVersion(int version) {
        // Only sockets set up after this call see the new value; sockets already created keep
        // their lists.
        minPlatformVersion = version;
    }

    private void setSocketOptions(Socket socket) {
        // A socket that is not an SSLSocket, including null, is returned untouched. Protocols are
        // set before cipher suites.
        if (socket != null && socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            setEnabledProtocol(sslSocket);
            setEnableSafeCipherSuites(sslSocket);
        }
    }

    @Override
    public Socket createSocket(String host, int port)
            throws IOException, UnknownHostException {
        // Every createSocket overload ends here or in the layered overload, so every returned
        // socket gets the same options.
        Socket socket = sslContext.getSocketFactory().createSocket(host, port);
        setSocketOptions(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        // The local address and port are ignored; the socket binds wherever the underlying factory
        // chooses.
        return createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // The address is passed as its textual IP through the string overload.
        return createSocket(host.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        return createSocket(address.getHostAddress(), port);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        String[] enableCipherSuites = new String[0];
        // A copy is returned, so callers cannot change the stored list. Before any socket has been
        // set up, the result is an empty array.
        if (safeEnableCiphers != null) {
            enableCipherSuites = safeEnableCiphers.clone();
        }
        return enableCipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Always empty, whatever the context actually supports.
        return new String[0];
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // Wraps an already connected socket in TLS. With autoClose true, closing the result also
        // closes the wrapped socket.
        Socket upgradedSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        setSocketOptions(upgradedSocket);
        return upgradedSocket;
    }
}
