/*
 * Asks DnsBackUpUtils for a backup DNS answer for a URL and, when one is usable, rewrites the URL
 * onto the returned address and hands it to a subclass hook. goQueryDnsBackUp calls the void
 * newRequest hook and reports only whether a rewritten URL was produced. goQueryDnsBackUpString
 * calls newRequestT instead and returns its value in a map under QUERY_CODE and QUERY_RESULT. Each
 * instance owns one DnsBackUpUtils, so the address list and cursor kept there are shared by both
 * methods on the same instance.
 */
package com.huawei.hbs2.framework.dnsbackup;

import android.content.Context;

import com.huawei.hbs2.framework.helpers.LogUtil;

import java.util.HashMap;

public abstract class DnsBackUpRequest<T> {
    private DnsBackUpUtils dnsBackUpUtils;

    public static final String QUERY_CODE = "code";

    public static final String QUERY_RESULT = "result";

    public Context context;

    public String dnsBackupUrl;

    public DnsBackUpRequest(Context context) {
        this.context = context;
        dnsBackUpUtils = new DnsBackUpUtils(context);
    }

    /**
     * host is parsed as a full URL by queryUrl and packBackUrl, so it must include a scheme. An A
     * answer is used only when it is dotted IPv4 text, while a CNAME answer is used as given. A
     * true result means newRequest was called, not that the request it starts succeeded.
     */
    public boolean goQueryDnsBackUp(String host, String message) {

        HashMap<String, Object> queryUrl =  dnsBackUpUtils.queryUrl(host, message);
        boolean queryUrlRet = (Boolean) queryUrl.get(DnsBackUpUtils.RET_CODE);
        if (queryUrlRet) {
            String urlIp = null;
            if (queryUrl.get(DnsBackUpUtils.TYPE).equals(DnsBackUpUtils.A)) {
                urlIp =  (String) queryUrl.get(DnsBackUpUtils.HOST);
                if (IpUtils.isIp(urlIp)) {
                    urlIp = dnsBackUpUtils.packBackUrl(host, urlIp);
                } else {
                    return false;
                }
            } else if (queryUrl.get(DnsBackUpUtils.TYPE).equals(DnsBackUpUtils.CNAME)) {
                urlIp =  (String) queryUrl.get(DnsBackUpUtils.HOST);
                urlIp = dnsBackUpUtils.packBackUrl(host, urlIp);
            } else {
                LogUtil.info("Type !A !CNAME");
                return false;
            }
            newRequest(urlIp);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Makes the same decisions as goQueryDnsBackUp. On every failure path the map holds QUERY_CODE
     * false and QUERY_RESULT null. On success QUERY_CODE is true and QUERY_RESULT is whatever
     * newRequestT returned for the rewritten URL.
     */
    public HashMap<String, Object> goQueryDnsBackUpString(String host, String message) {
        HashMap<String, Object> stringHashMap = new HashMap<>();
        HashMap<String, Object> queryUrl =  dnsBackUpUtils.queryUrl(host, message);
        boolean queryUrlRet = (Boolean) queryUrl.get(DnsBackUpUtils.RET_CODE);
        T t;
        if (queryUrlRet) {
            if (queryUrl.get(DnsBackUpUtils.TYPE).equals(DnsBackUpUtils.A)) {
                String urlIp = (String) queryUrl.get(DnsBackUpUtils.HOST);
                if (IpUtils.isIp(urlIp)) {
                    String url = dnsBackUpUtils.packBackUrl(host, urlIp);
                    stringHashMap.put(QUERY_CODE, true);
                    t = newRequestT(url);
                    stringHashMap.put(QUERY_RESULT, t);
                } else {
                    stringHashMap.put(QUERY_CODE, false);
                    stringHashMap.put(QUERY_RESULT, null);
                }
            } else if (queryUrl.get(DnsBackUpUtils.TYPE).equals(DnsBackUpUtils.CNAME)) {
                String  urlIp =  (String) queryUrl.get(DnsBackUpUtils.HOST);
                String url = dnsBackUpUtils.packBackUrl(host, urlIp);
                stringHashMap.put(QUERY_CODE, true);
                t = newRequestT(url);
                stringHashMap.put(QUERY_RESULT, t);
            } else {
                stringHashMap.put(QUERY_CODE, false);
                stringHashMap.put(QUERY_RESULT, null);
            }
        } else {
            stringHashMap.put(QUERY_CODE, false);
            stringHashMap.put(QUERY_RESULT, null);
        }
        return stringHashMap;
    }

    public abstract void newRequest(String url);

    public abstract T newRequestT(String url);
}
