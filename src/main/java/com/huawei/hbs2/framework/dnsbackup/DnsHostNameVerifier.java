/*
 * Verifies certificates against dnsHost when the connection host is an IPv4 literal, such as a URL
 * rewritten onto a backup IP, and against the host itself otherwise, in non-strict subdomain mode.
 */
package com.huawei.hbs2.framework.dnsbackup;

import androidx.annotation.NonNull;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

public class DnsHostNameVerifier extends AbstractVerifier {

    private String dnsHost;

    public DnsHostNameVerifier(@NonNull String dnsHost){
        this.dnsHost = dnsHost;
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        if (IpUtils.isIp(host)) {
            super.verify(dnsHost, cns, subjectAlts, false);
        } else {
            super.verify(host, cns, subjectAlts, false);
        }
    }
}
