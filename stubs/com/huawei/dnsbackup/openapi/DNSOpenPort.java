// Stand-in for the DNS backup SDK's DNSOpenPort: resolves a host again after a failed address.
// The backup DNS service is not reachable here, so it hands on to the system resolver and leaves
// out the address that failed (return code 1 when nothing else is found).
package com.huawei.dnsbackup.openapi;

import android.content.Context;

import com.huawei.dnsbackup.model.Address;
import com.huawei.dnsbackup.model.DNSQueryResult;
import com.huawei.dnsbackup.model.DNSRequest;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class DNSOpenPort {
    private DNSOpenPort() {
    }

    public static DNSQueryResult syncQueryDNS(Context context, DNSRequest request) {
        List<Address> out = new ArrayList<>();
        try {
            for (InetAddress a : InetAddress.getAllByName(request.getDomain())) {
                String ip = a.getHostAddress();
                if (!ip.equals(request.getFailedIp())) {
                    out.add(new Address(ip));
                }
            }
        } catch (UnknownHostException | SecurityException e) {
            return new DNSQueryResult(1L, out);
        }
        return new DNSQueryResult(out.isEmpty() ? 1L : 0L, out);
    }
}
