/*
 * Serves as OkHttp's DNS resolver by calling InetAddress.getAllByName. When the static preferIpv6
 * flag is set, it reorders results so IPv6 and IPv4 addresses alternate, starting with IPv6. A
 * NullPointerException from the platform lookup is rethrown as UnknownHostException with the
 * original as cause.
 */
package com.huawei.fastapp.network;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.Dns;

public class DNSIpv6Proxy implements Dns {
    private static final String TAG = "DNSIpv6Proxy";

    private static final int IPV6_ADDRESS_LENGTH = 16;

    private static final int IPV4_ADDRESS_LENGTH = 4;

    /**
     * Static and shared by every instance, so one setPreferIpv6 call changes ordering for all
     * clients that use this resolver.
     */
    private static boolean preferIpv6 = false;

    public DNSIpv6Proxy() {
    }

    public static void setPreferIpv6(boolean enable) {
        preferIpv6 = enable;
    }

    /**
     * Alternates elements, taking from the second list first. For example, v4 [A, B] and v6 [X]
     * give X, A on the first pass and B on the second, so [X, A, B]. If either list is empty, the
     * other list object is returned as is.
     */
    private List<InetAddress> interleaveAddresses(List<InetAddress> inetAddresses1, List<InetAddress> inetAddresses2) {
        if (inetAddresses1.isEmpty()) {
            return inetAddresses2;
        }
        if (inetAddresses2.isEmpty()) {
            return inetAddresses1;
        }
        List<InetAddress> combined = new ArrayList<>();
        Iterator<InetAddress> iterator1 = inetAddresses1.iterator();
        Iterator<InetAddress> iterator2 = inetAddresses2.iterator();
        while (iterator1.hasNext() || iterator2.hasNext()) {
            if (iterator2.hasNext()) {
                combined.add(iterator2.next());
            }
            if (iterator1.hasNext()) {
                combined.add(iterator1.next());
            }
        }
        return combined;
    }

    private List<InetAddress> reorderAddresses(List<InetAddress> allInetAddresses) {
        if (allInetAddresses.isEmpty()) {
            return allInetAddresses;
        }
        if (!preferIpv6) {
            return allInetAddresses;
        }
        List<InetAddress> ipV4Addresses = new ArrayList<>();
        List<InetAddress> ipV6Addresses = new ArrayList<>();
        for (InetAddress address : allInetAddresses) {
            // Classification uses raw byte length: 16 is IPv6 and 4 is IPv4. Any other length is
            // logged and left out of the reordered result.
            if (address.getAddress().length == IPV6_ADDRESS_LENGTH) {
                ipV6Addresses.add(address);
            } else if (address.getAddress().length == IPV4_ADDRESS_LENGTH) {
                ipV4Addresses.add(address);
            } else {
                FastLogUtils.e(TAG, "ip address parse failed: " + address);
            }
        }

        // Falls back to the unmodified list only when no address could be classified.
        if (ipV4Addresses.size() == 0 && ipV6Addresses.size() == 0) {
            return allInetAddresses;
        } else {
            // The IPv6 list goes in as the second argument, which interleaveAddresses takes from
            // first.
            return interleaveAddresses(ipV4Addresses, ipV6Addresses);
        }
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        try {
            // Arrays.asList gives a fixed-size view that reorderAddresses may return unchanged
            // when preferIpv6 is off.
            return reorderAddresses(Arrays.asList(InetAddress.getAllByName(hostname)));
        } catch (NullPointerException e) {
            // Rewrapping keeps the lookup within Dns.lookup's declared UnknownHostException, so
            // callers handle it as an ordinary resolution failure.
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
