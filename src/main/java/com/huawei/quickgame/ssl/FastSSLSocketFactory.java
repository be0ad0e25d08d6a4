/*
 * Supplies TLS sockets from an SSLContext whose only trust manager comes from one of two helper
 * singletons. Every SSL socket it hands out is limited to a fixed set of TLS versions and to those
 * platform-enabled cipher suites whose names contain none of the listed markers. Two lazily
 * created, process-wide instances exist, chosen by getInstance or
 * getInstanceForDisableCertificatePinner. Each createSocket variant builds the socket from the
 * context's own factory and then passes it through setSocketOptions. The filtered cipher list from
 * the most recent socket is kept in a static field, which getDefaultCipherSuites reports.
 */
package com.huawei.quickgame.ssl;

import android.content.Context;
import android.os.Build;

import com.huawei.secure.android.common.ssl.SSFSecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class FastSSLSocketFactory extends SSLSocketFactory {
    private static final String CLIENT_AGREEMENT = "TLS";

    /**
     * Each entry is matched as a substring of the upper-cased suite name, so one entry can drop
     * many suites. For example, TLS_RSA_WITH_3DES_EDE_CBC_SHA contains DES and is removed, while
     * TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 matches nothing and is kept.
     */
    private static final String[] UN_SAFE_ALGORITHMS = new String[]{
        "TEA", "SHA0", "MD2", "MD4", "RIPEMD",
        "aNULL", "eNULL", "RC4", "DES", "DESX",
        "DES40", "RC2", "MD5", "ANON", "NULL",
        "TLS_EMPTY_RENEGOTIATION_INFO_SCSV"
    };

    /**
     * Holds the instance built with SecureX509SingleInstance; it is volatile so the double-checked
     * locking in getInstance publishes a fully constructed object.
     */
    private static volatile FastSSLSocketFactory ssf = null;

    /**
     * Counterpart of ssf built with SSFSecureX509SingleInstance; both fields are guarded by the
     * same class lock.
     */
    private static volatile FastSSLSocketFactory ssfDisableCerPin = null;

    /**
     * Static and overwritten by every call to setEnableSafeCipherSuites, so both instances share
     * it and it reflects only the last socket configured; it stays null until the first SSL socket
     * is created.
     */
    private static String[] safeEnableCiphers = null;

    /**
     * Can throw NoSuchAlgorithmException during construction, which is why both constructors
     * declare it.
     */
    private final SSLContext sslContext = SSLContext.getInstance(CLIENT_AGREEMENT);

    private FastSSLSocketFactory(Context context) throws IOException, NoSuchAlgorithmException,
        CertificateException, KeyStoreException, KeyManagementException, IllegalArgumentException {
        this(context, false);
    }

    private FastSSLSocketFactory(Context context, boolean disableCerPin) throws IOException,
        NoSuchAlgorithmException, CertificateException, KeyStoreException,
        KeyManagementException, IllegalArgumentException {
        // disableCerPin only selects which helper supplies the trust manager; the context is
        // passed to that helper unchanged.
        X509TrustManager trustManager = disableCerPin
            ? SSFSecureX509SingleInstance.getInstance(context)
            : SecureX509SingleInstance.getInstance(context);
        // Null key managers and a null random source leave those to the platform defaults; init
        // completes inside the constructor, so no createSocket call can reach an uninitialised
        // context.
        sslContext.init(null, new X509TrustManager[] { trustManager }, null);
    }

    /**
     * 安全的HttpsURLConnection工厂类，内部使用了单例
     * @param context context used to load the trust manager
     * @return FastSSLSocketFactory
     */
    public static FastSSLSocketFactory getInstance(Context context)
        throws IOException, NoSuchAlgorithmException, CertificateException,
        KeyStoreException, KeyManagementException, IllegalArgumentException {

        // The context is used only when the instance is first built; every later call returns the
        // same object, whatever context it passes.
        if (ssf == null) {
            synchronized (FastSSLSocketFactory.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (ssf == null) {
                    ssf = new FastSSLSocketFactory(context);
                }
            }
        }
        return ssf;
    }

    /**
     * 安全的HttpsURLConnection工厂类（不做证书锁定），内部使用了单例
     * @param context context used to load the trust manager
     * @return FastSSLSocketFactory
     */
    public static FastSSLSocketFactory getInstanceForDisableCertificatePinner(Context context)
        throws IOException, NoSuchAlgorithmException, CertificateException,
        KeyStoreException, KeyManagementException, IllegalArgumentException {
        if (ssfDisableCerPin == null) {
            synchronized (FastSSLSocketFactory.class) {
                // Same double-checked pattern as getInstance, but it fills the separate
                // ssfDisableCerPin field with the disableCerPin variant.
                if (ssfDisableCerPin == null) {
                    ssfDisableCerPin = new FastSSLSocketFactory(context, true);
                }
            }
        }
        return ssfDisableCerPin;
    }

    /**
     * 设置安全的加密算法
     */
    private static void setEnableSafeCipherSuites(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return;
        }

        // Starts from the suites the platform already enabled on this socket, so the result can
        // only shrink that set, never add to it.
        String[] enableCiphers = sslSocket.getEnabledCipherSuites();
        List<String> safeCiphers = new ArrayList<>();
        for (String ciphers : enableCiphers) {
            boolean isSafeAlgorithm = true;
            // Locale.US keeps upper-casing independent of the device locale, which could otherwise
            // map letters such as i differently.
            String algorithmUpperCase = ciphers.toUpperCase(Locale.US);
            for (String unSafeAlg : UN_SAFE_ALGORITHMS) {
                if (algorithmUpperCase.contains(unSafeAlg)) {
                    isSafeAlgorithm = false;
                    break;
                }
            }

            if (isSafeAlgorithm) {
                safeCiphers.add(ciphers);
            }
        }
        safeEnableCiphers = safeCiphers.toArray(new String[safeCiphers.size()]);
        // The same filtered array is both stored for getDefaultCipherSuites and applied to this
        // socket.
        sslSocket.setEnabledCipherSuites(safeEnableCiphers);
    }

    private void setEnabledProtocols(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return;
        }
        // API level 29 and above also enable TLSv1.3; older levels get only TLSv1.1 and TLSv1.2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sslSocket.setEnabledProtocols(new String[] { "TLSv1.1", "TLSv1.2", "TLSv1.3"});
        } else {
            sslSocket.setEnabledProtocols(new String[] { "TLSv1.1", "TLSv1.2"});
        }
    }

    private void setSocketOptions(Socket socket) {
        // Non-SSL sockets are returned unchanged; only SSLSocket instances get the protocol and
        // cipher limits, protocols first and then ciphers.
        if (socket == null || !(socket instanceof SSLSocket)) {
            return;
        }
        SSLSocket sslSocket = (SSLSocket) socket;
        setEnabledProtocols(sslSocket);
        setEnableSafeCipherSuites(sslSocket);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Returns a copy so callers cannot alter the shared array; the result is empty before any
        // SSL socket has been configured.
        return safeEnableCiphers != null ? safeEnableCiphers.clone() : new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = sslContext.getSocketFactory().createSocket(host, port);
        setSocketOptions(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
        throws IOException, UnknownHostException {
        // The local address and port are not passed on; the call goes to the two-argument variant.
        return createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int port) throws IOException {
        return createSocket(inetAddress.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int port, InetAddress inetAddress1, int port1)
        throws IOException {
        // As with the other address variant, the second address and port are dropped and only the
        // remote address and port are used.
        return createSocket(inetAddress.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean flag) throws IOException {
        // Layers TLS over an already connected socket; the boolean is passed as the platform
        // factory's autoClose argument.
        Socket socketNew = sslContext.getSocketFactory().createSocket(socket, host, port, flag);
        setSocketOptions(socketNew);
        return socketNew;
    }
}
