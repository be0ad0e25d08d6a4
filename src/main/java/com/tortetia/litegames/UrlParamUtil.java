/*
 * Two query-string helpers: parseUrlParams turns a URL's query into a key-to-value map, and
 * stripBlockedParams removes parameters starting with any prefix in a fixed list. Both split on
 * '&' and work on the raw text without decoding.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlParamUtil extends UrlUtilBase {
    /**
     * Prefixes include the '=', so token=abc is blocked but tokens=x and a bare token are kept;
     * matching is case-sensitive.
     */
    private static final List<String> blockedPrefixes;

    static {
        ArrayList arrayList = new ArrayList();
        blockedPrefixes = arrayList;
        arrayList.add("serviceType=");
        arrayList.add("sign=");
        arrayList.add("hcrId=");
        arrayList.add("devicetype=");
        arrayList.add("clientPackage=");
        arrayList.add("thirdId=");
        arrayList.add("token=");
        arrayList.add("iv=");
        arrayList.add("terminalType=");
        arrayList.add("userId=");
    }

    private static boolean isBlockedParam(String param) {
        for (String prefix : blockedPrefixes) {
            if (param.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an empty URL, one java.net.URL cannot parse (logged first), or one with no
     * query or a query of only '&', since "&&" splits to an empty array.
     */
    public static Map<String, String> parseUrlParams(String url) {
        String queryStr = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            queryStr = new URL(url).getQuery();
        } catch (Exception e) {
            ContextLogger.logger.w("WapParamCreator", "getParamsFromUrl URL parse error");
        }
        if (TextUtils.isEmpty(queryStr)) {
            return null;
        }
        String[] split = queryStr.split("&");
        if (split.length <= 0) {
            return null;
        }
        Map<String, String> paramsMap = new HashMap<>();
        for (String str : split) {
            // The -1 limit keeps empty trailing parts: "a=" and "a" both give value "", an empty
            // piece from "&&" gives key "", and "a=b=c" has three parts so it is logged and
            // skipped.
            String[] split2 = str.split("=", -1);
            if (split2.length > 0 && split2.length <= 2) {
                String key = split2[0];
                String value = "";
                if (split2.length == 2) {
                    value = split2[1];
                }
                // A repeated key keeps its last value.
                paramsMap.put(key, value);
            } else {
                ContextLogger.logger.e("WapParamCreator", "getParamsFromUrl, result error, param");
            }
        }
        return paramsMap;
    }

    /**
     * Returns null for null, and the URL unchanged when it has no '?' or starts with one, since a
     * split needs index > 0.
     */
    public static String stripBlockedParams(String url) {
        String prifixUrl;
        String paramStr = null;
        if (url == null) {
            return null;
        }
        String resultUrl = url;
        int index = url.indexOf("?");
        if (index > 0) {
            prifixUrl = SafeString.substring(url, 0, index);
            paramStr = SafeString.substring(url, index + 1);
        } else {
            prifixUrl = url;
        }
        if (paramStr == null) {
            return resultUrl;
        }
        String[] params2 = paramStr.split("&");
        List<String> paramsList = new ArrayList<>();
        for (int i = 0; i < params2.length; i++) {
            // Empty pieces from "&&" or a trailing '&' are dropped along with blocked ones.
            if (!(params2[i] == null || params2[i].equals("") || isBlockedParam(params2[i]))) {
                paramsList.add(params2[i]);
            }
        }
        StringBuilder urlBuilder = new StringBuilder(prifixUrl);
        int paramCount = paramsList.size();
        if (paramCount > 0) {
            urlBuilder.append("?");
            int i2 = 0;
            while (i2 < paramCount) {
                urlBuilder.append(paramsList.get(i2));
                if (i2 != paramCount - 1) {
                    urlBuilder.append('&');
                }
                i2++;
            }
        }
        resultUrl = urlBuilder.toString();
        return resultUrl;
    }
}
