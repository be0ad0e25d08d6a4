package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.http.DNSUtil;

/**
 * Initialize the Dns
 *
 */
public final class DnsInitializer {
    /**
    * Init DNS IP addresses.
    * */
    public static void initDns() {
        DNSUtil.initDNSIP();
    }
}
