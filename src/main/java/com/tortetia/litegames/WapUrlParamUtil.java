/*
 * Static helpers for query strings: getParamsFromUrl parses a URL's query into a key-value map,
 * and stripIgnoredParams removes parameters starting with one of the excluded prefixes while
 * keeping the rest in order.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WapUrlParamUtil extends BaseWapParamCreator{

    /**
     * Prefixes include '=', so "token=abc" is removed but "tokenType=x" or a bare "token" stays.
     */
    private static final List<String> excludedParamPrefixes = new ArrayList<>();
    static {
        excludedParamPrefixes.add("serviceType=");
        excludedParamPrefixes.add("sign=");
        excludedParamPrefixes.add("hcrId=");
        excludedParamPrefixes.add("devicetype=");
        excludedParamPrefixes.add("clientPackage=");
        excludedParamPrefixes.add("thirdId=");
        excludedParamPrefixes.add("token=");
        excludedParamPrefixes.add("iv=");
        excludedParamPrefixes.add("terminalType=");
        excludedParamPrefixes.add("userId=");
    }

    private static boolean matchesExcludedPrefix(String param) {
        for (String excluded : excludedParamPrefixes) {
            if (param.startsWith(excluded)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an empty URL, one java.net.URL rejects (such as one without a protocol), an
     * empty query, or a query of only separators like "&"; values are not URL-decoded and a
     * repeated key keeps its last value.
     */
    public static Map<String, String> getParamsFromUrl(String url) {
        // 判空
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // 构造URL
        String query = null;
        try {
            URL urlObject = new URL(url);
            query = urlObject.getQuery();
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("WapParamCreator", "getParamsFromUrl URL parse error");
            return null;
        }
        // query为空，返回null
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        // 键值对分隔
        String[] tempParams = query.split("&");
        if (tempParams.length > 0) {
            // 构造HashMap
            Map<String, String> paramsMap = new HashMap<>();
            int paramLen;
            for (String tempParam : tempParams) {
                // The limit -1 keeps trailing empty strings, so "a=" gives value "". "a=b=c" and a
                // padded "a=b==" give more than two parts and are skipped. "=b" stores key "".
                String[] allUrlParam = tempParam.split("=", -1);
                paramLen = allUrlParam.length;
                // 键值对数量判断
                if (paramLen <= 0 || paramLen > 2) {
                    AgWebViewSingleton.INSTANCE.e("WapParamCreator", "getParamsFromUrl, result error, param");
                    continue;
                }
                // value为“”的情况
                String value = "";
                if (paramLen == 2) {
                    value = allUrlParam[1];
                }
                paramsMap.put(allUrlParam[0], value);
            }
            return paramsMap;
        }
        return null;
    }


    /**
     * Returns null for null, and the URL unchanged when it has no '?' or starts with one;
     * otherwise empty parts and excluded parameters are dropped.
     */
    public static String stripIgnoredParams(String url) {
        // 判空
        if (url == null) {
            return null;
        }
        // 分割域名和参数
        String domainAndPath;
        String paramStr = null;
        int pos = url.indexOf("?");
        if (pos > 0) {
            domainAndPath = SafeString.substring(url,0,pos);
            // Everything after the first '?', including any fragment, is treated as parameters.
            paramStr = SafeString.substring(url,pos + 1);
        } else {
            domainAndPath = url;
        }
        // 判空
        if (paramStr == null) {
            return url;
        }
        // 字符串分割
        String[] params = paramStr.split("&");
        int length = params.length;
        List<String> filteredParamArray = new ArrayList<>();
        // 过滤空参数和需排除的参数
        int i = 0;
        while (i < length) {
            if (params[i] != null && !params[i].equals("") && !matchesExcludedPrefix(params[i])) {
                filteredParamArray.add(params[i]);
            }
            i++;
        }
        // 构造新的参数字符串
        StringBuilder newParamBuilder = new StringBuilder(domainAndPath);
        int size = filteredParamArray.size();
        if (size > 0) {
            newParamBuilder.append("?");
            int j = 0;
            while (j < size) {
                String temp = filteredParamArray.get(j);
                newParamBuilder.append(temp);
                if (j != size - 1) {
                    newParamBuilder.append('&');
                }
                j++;
            }
        }
        return newParamBuilder.toString();
    }
}
