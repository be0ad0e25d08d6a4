/*
 * Static facade that forwards each call with its arguments as given to DNSUtil, so code in this
 * package reaches the backup-DNS helpers through one local class. These helpers cover error-code
 * lookup, backup IP and URL resolution, domain-to-IP rewriting and initialization.
 */
package com.huawei.appgallery.foundation.net;

import com.huawei.appmarket.sdk.foundation.http.DNSUtil;

import java.util.List;

/**
 * dnskeeper utility
 */
public final class DNSKeeperUtil {
    public static int getDnkeeperCode(int defaultCode, Exception e) {
        return DNSUtil.getDnkeeperCode(defaultCode, e);
    }

    public static String getIpByDNSBackup(String host, Exception e) {
        return DNSUtil.getIpByDNSBackup(host, e);
    }

    public static List<String> getNewUrlByDNSBackup(String url, long delayMs, Exception e) {
        return DNSUtil.getNewUrlByDNSBackup(url, delayMs, e);
    }

    public static void init() {
        DNSUtil.initDNSIP();
    }

    public static String replaceDomainWithIp(String url, String ip) {
        return DNSUtil.replaceDomainWithIp(url, ip);
    }

    /**
     * The code argument is passed through next to the exception without being checked here.
     */
    public static List<String> tryGetIpByDNSBackupLists(String host, Exception e, int code) {
        return DNSUtil.tryGetIpByDNSBackupLists(host, e, code);
    }
}
