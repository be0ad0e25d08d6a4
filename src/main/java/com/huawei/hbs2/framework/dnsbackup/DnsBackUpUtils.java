/*
 * Runs a backup DNS lookup for a URL's host through DNSOpenPort.syncQueryDNS and returns the
 * outcome as a map keyed by RET_CODE, TYPE and HOST; it also offers a helper that swaps the host
 * of a URL for an address. queryUrl first asks shouldRequest whether a lookup is allowed. Only
 * hosts matching isUrlShouldBeBackup qualify, and only while no address list has been stored yet.
 * A successful lookup stores the returned address list and advances cursor past the entry it
 * returned, so this state belongs to the instance and nothing here resets it.
 */
package com.huawei.hbs2.framework.dnsbackup;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.dnsbackup.model.Address;
import com.huawei.dnsbackup.model.DNSQueryResult;
import com.huawei.dnsbackup.model.DNSRequest;
import com.huawei.dnsbackup.openapi.DNSOpenPort;
import com.huawei.hbs2.framework.helpers.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class DnsBackUpUtils {
    /**
     * Every map returned by queryUrl holds a Boolean under this key; TYPE and HOST are present
     * only when it is true.
     */
    public static final String RET_CODE = "RET";

    private static final int DNS_REQUEST = 1;

    private static final int NO_NEED = -1;

    private static final int ADDRESS_INDEX_OUT_OF_BOUNDS = -2;

    private static final int NEXT_ADDRESS_CURSOR = 0;

    private static final int MAXSIZE = 256;

    private static final int TIMEOUT = 3000;

    public static final String TYPE = "type";

    public static final String HOST = "host";

    public static final String A = "A";

    public static final String CNAME = "CNAME";

    private List<Address> addressList;

    private int cursor;

    private Context context;

    public DnsBackUpUtils(Context context) {
        this.context = context;
        cursor = NEXT_ADDRESS_CURSOR;
        addressList = null;
    }

    /**
     * 是否是需要备份的地址
     *
     * @param url 原始地址
     * @return true为需要备份，否则false
     */
    public static boolean isUrlShouldBeBackup(String url) {
        // The host must consist only of ASCII letters, digits and dots and end with the suffix
        // fixed in the regex, so a host containing a hyphen returns false. A URL that cannot be
        // parsed also returns false.
        String regex = "^[a-zA-Z0-9.]+\\.hicloud\\.com$";
        URL urlStr;
        boolean urlIsMatch;
        try {
            urlStr = new URL(url);
            urlIsMatch = Pattern.matches(regex, urlStr.getHost());
        } catch (MalformedURLException e) {
            LogUtil.error("isUrlShouldBeBackup: parse URL error");
            return false;
        }
        if (urlIsMatch) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 构造url
     *
     * @param urlStr 原始地址
     * @param urlIp  ip/cname地址
     * @return 备份的地址
     */
    public String packBackUrl(String urlStr, String urlIp) {
        URL url;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            LogUtil.error("packBackUrl: parse url error");
            // On either parse failure the original string is returned unchanged, so the caller
            // gets a URL that still points at the original host.
            return urlStr;
        }

        URL newUrl;
        try {
            newUrl = new URL(url.getProtocol(), urlIp, url.getPort(), url.getFile());
        } catch (MalformedURLException e) {
            LogUtil.error("packBackUrl: parse url error");
            return urlStr;
        }

        return newUrl.toString();
    }

    public HashMap<String, Object> queryUrl(String url, String message) {
        return queryUrl(url, message, TIMEOUT);
    }

    /**
     * Returns NO_NEED for a URL outside the backup pattern while nothing is stored, and
     * DNS_REQUEST when a lookup may be made. Once addressList is stored it returns
     * NEXT_ADDRESS_CURSOR or ADDRESS_INDEX_OUT_OF_BOUNDS, depending on whether cursor still points
     * inside the list, and the URL pattern is no longer checked.
     */
    public int shouldRequest(String url) {
        if (!isUrlShouldBeBackup(url) && addressList == null) {
            return NO_NEED;
        }
        if (addressList != null) {
            if (cursor < addressList.size()) {
                return NEXT_ADDRESS_CURSOR;
            } else {
                return ADDRESS_INDEX_OUT_OF_BOUNDS;
            }
        } else {
            return DNS_REQUEST;
        }
    }

    public HashMap<String, Object> queryUrl(String urlStr, String message, int timeoutMs) {
        int shouldRequest = shouldRequest(urlStr);
        String host = null;
        URL url;
        HashMap<String, Object> map = new HashMap<>();
        try {
            url = new URL(urlStr);
            host = url.getHost();
            // Any result other than DNS_REQUEST ends here with RET false, so after one successful
            // lookup later calls on this instance do not query again.
            if (shouldRequest != DNS_REQUEST) {
                map.put(RET_CODE, false);
                return map;
            }

            // The first locally resolved address is sent as the failed IP. parseHostGetIpAddress
            // puts null there when local resolution fails, and an empty value is also sent as
            // null.
            String[] localAddress = IpUtils.parseHostGetIpAddress(host);
            String failedIp = localAddress[0];
            DNSRequest dnsRequest = new DNSRequest();
            dnsRequest.setDomain(host);
            dnsRequest.setFailedIp(TextUtils.isEmpty(failedIp) ? null : failedIp);

            // The fail reason is capped at MAXSIZE characters, so a 300-character message is cut
            // to its first 256. A null or empty message becomes an empty string.
            if (TextUtils.isEmpty(message)) {
                message = "";
            } else if (message.length() > MAXSIZE) {
                message = message.substring(0, MAXSIZE);
            }

            dnsRequest.setFailReason(message);
            dnsRequest.setTimeout(timeoutMs);

            DNSQueryResult dnsQueryResult = DNSOpenPort.syncQueryDNS(context, dnsRequest);

            if (dnsQueryResult == null) {
                map.put(RET_CODE, false);
                LogUtil.error("dnsQueryResult is null");
                return map;
            }

            // A non-zero ret from the lookup is treated as failure.
            if (dnsQueryResult.getRet() != 0L) {
                map.put(RET_CODE, false);
                LogUtil.error("dns query ret error." + "ret: " + dnsQueryResult.getRet());
                return map;
            }

            addressList = dnsQueryResult.getAddressList();
            // Only the entry at cursor is returned, and the post-increment moves cursor to the
            // next entry. On the first lookup index 0 is used and cursor becomes 1. An empty list
            // throws here and is caught below as a failure.
            map.put(TYPE, addressList.get(cursor).getType());
            map.put(HOST, addressList.get(cursor++).getAddress());
            map.put(RET_CODE, true);
            return map;
        } catch (Throwable e) {
            map.put(RET_CODE, false);
            LogUtil.error("queryUrl: parse url error");
            return map;
        }
    }

}
