// Part of the stand-in for the security SDK's SSL helpers: an SSLSocketFactory over a TLS
// context that trusts the platform's CA store, remembering the last socket it made.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

class DelegatingSSLSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;
    private volatile SSLSocket lastSocket;

    DelegatingSSLSocketFactory(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            KeyManagementException {
        SSLContext sslContext = SSLUtil.setSSLContext();
        sslContext.init(null, new X509TrustManager[] {SSFSecureX509SingleInstance.getInstance(context)}, null);
        delegate = sslContext.getSocketFactory();
    }

    SSLSocket lastSocket() {
        return lastSocket;
    }

    /**
     * Sockets are handed back as the provider made them, so their enabled protocols and cipher
     * suites stay the defaults, unlike the SDK's factories, which narrow both to their own safe
     * lists.
     */
    private Socket remember(Socket socket) {
        if (socket instanceof SSLSocket) {
            lastSocket = (SSLSocket) socket;
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return remember(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return remember(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return remember(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return remember(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return remember(delegate.createSocket(address, port, localAddress, localPort));
    }
}
