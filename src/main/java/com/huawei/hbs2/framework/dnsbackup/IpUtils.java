/*
 * Static helpers for checking IPv4 text and resolving host names locally, used by the DNS backup
 * code.
 */
package com.huawei.hbs2.framework.dnsbackup;

import com.huawei.hbs2.framework.helpers.LogUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpUtils {

    public static boolean isIp(String address) {
        if (address.length() < 7 ||  address.length() > 15 || "".equals(address)) {
            return false;
        }

        String rexp = "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$";

        Pattern pat = Pattern.compile(rexp);
        Matcher mat = pat.matcher(address);
        if (mat.find()) {
            return true;
        } else {
            return false;
        }
    }

    public static String[] parseHostGetIpAddress(String host) {

        String[] address = {null};
        InetAddress[] ip;
        try {
            ip = InetAddress.getAllByName(host);
            if (ip.length > 0) {
                address = new String[ip.length];
                for (int i = 0; i < ip.length; i++) {
                    address[i] = ip[i].getHostAddress();
                }
            }
            return address;
        } catch (UnknownHostException e) {
            // A one-element array holding null is returned when the host cannot be resolved, so
            // callers can always read index 0.
            address = new String[]{null};
            LogUtil.error("parseHostGetIpAddress: cant get the host ip");
            return address;
        }
    }
}
