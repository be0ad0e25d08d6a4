// Stand-in for the security SDK's SSFCompatiableSystemCA: a TLS socket factory over the platform's
// CA store that keeps its last socket, so a failed handshake can be reported with the server's
// address and certificate chain.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class SSFCompatiableSystemCA extends DelegatingSSLSocketFactory {
    private SSFCompatiableSystemCA(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            KeyManagementException {
        super(context);
    }

    public static SSFCompatiableSystemCA getInstance(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            KeyManagementException {
        return new SSFCompatiableSystemCA(context);
    }

    public SSLSocket getSslSocket() {
        return lastSocket();
    }

    /** The server's certificates as far as the last handshake got; empty when there are none. */
    public X509Certificate[] getChain() {
        SSLSocket socket = lastSocket();
        List<X509Certificate> chain = new ArrayList<>();
        if (socket != null) {
            SSLSession session = socket.getHandshakeSession() != null ? socket.getHandshakeSession() : socket.getSession();
            try {
                for (Certificate cert : session.getPeerCertificates()) {
                    if (cert instanceof X509Certificate) {
                        chain.add((X509Certificate) cert);
                    }
                }
            } catch (SSLPeerUnverifiedException e) {
                // no peer certificates: the handshake failed before they were exchanged
            }
        }
        return chain.toArray(new X509Certificate[0]);
    }
}
