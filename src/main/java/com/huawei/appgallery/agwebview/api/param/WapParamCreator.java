/*
 * Rewrites web page URLs at the query-string level. removeUserPrivateParamFromUrl drops pairs
 * whose key is in a fixed list and keeps the rest in order. createUrlWithNewParam merges a URL's
 * existing pairs into a caller's map, rebuilds the query from that map and reattaches the
 * fragment; buildUrl cuts the old query or fragment off the original string. getParamsFromUrl
 * parses a query into a map for that merge. Keys and values are copied as they stand, with no
 * decoding or encoding.
 */
package com.huawei.appgallery.agwebview.api.param;

import android.text.TextUtils;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.secure.android.common.util.SafeString;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class WapParamCreator extends BaseWapParamCreator {
    private static final String TAG = "WapParamCreator";
    /**
     * Each prefix ends in '=' so only an exact key matches: "sign=1" is dropped but "signature=1"
     * is kept. Matching is case-sensitive.
     */
    private static final List<String> NO_SHARE_PARAM_KEY_ARRAY = new ArrayList<>();

    static {
        NO_SHARE_PARAM_KEY_ARRAY.add("serviceType=");
        NO_SHARE_PARAM_KEY_ARRAY.add("sign=");
        NO_SHARE_PARAM_KEY_ARRAY.add("hcrId=");
        NO_SHARE_PARAM_KEY_ARRAY.add("devicetype=");
        NO_SHARE_PARAM_KEY_ARRAY.add("clientPackage=");
        NO_SHARE_PARAM_KEY_ARRAY.add("thirdId=");
        NO_SHARE_PARAM_KEY_ARRAY.add("token=");
        NO_SHARE_PARAM_KEY_ARRAY.add("iv=");
        NO_SHARE_PARAM_KEY_ARRAY.add("terminalType=");
        NO_SHARE_PARAM_KEY_ARRAY.add("userId=");
    }

    /**
     * True when the pair starts with any listed prefix.
     */
    private static boolean bContainParam(String string) {
        boolean result = false;
        for (String strComp : NO_SHARE_PARAM_KEY_ARRAY) {
            if (string.startsWith(strComp)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static String removeUserPrivateParamFromUrl(String url) {
        if (url == null) {
            return null;
        }
        String urlQuerrySubString = null;
        String newUrl = url;
        int n = url.indexOf("?");
        if (n > 0) {
            newUrl = SafeString.substring(url, 0, n);
            urlQuerrySubString = SafeString.substring(url, n + 1);
        }
        if (urlQuerrySubString == null) {
            return url;
        }
        String[] paramArray = urlQuerrySubString.split("&");
        List<String> tempParamList = new ArrayList<>();
        for (int i = 0; i < paramArray.length; i++) {
            if (!(paramArray[i] == null || paramArray[i].equals("") || bContainParam(paramArray[i]))) {
                tempParamList.add(paramArray[i]);
            }
        }
        StringBuilder stringBuilder = new StringBuilder(newUrl);
        int size = tempParamList.size();
        if (size > 0) {
            stringBuilder.append("?");
            for (int index = 0; index < size; index++) {
                stringBuilder.append(tempParamList.get(index));
                if (index != size - 1) {
                    stringBuilder.append('&');
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Modifies the caller's newParams: original pairs whose key it lacks are added to it, so new
     * values win on shared keys. Any exception, such as a URL that java.net.URL cannot parse, is
     * logged and the original url is returned.
     */
    public static String createUrlWithNewParam(String url, Map<String, String> newParams) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Map<String, String> oriParams = getParamsFromUrl(url);
            if (oriParams != null) {
                Set<Entry<String, String>> set = oriParams.entrySet();
                if (set != null && set.size() > 0) {
                    Iterator<Entry<String, String>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Entry<String, String> data = iterator.next();
                        if (!newParams.containsKey(data.getKey())) {
                            newParams.put(data.getKey(), data.getValue());
                        }
                    }
                }
            }
            String[] keyArray = newParams.keySet().toArray(new String[newParams.keySet().size()]);
            int keysCount = keyArray.length;
            StringBuffer sb = new StringBuffer();
            URL parseUrl = new URL(url);
            String query = parseUrl.getQuery();
            // A '?' is written whenever the old URL had a query, even an empty one, or there are
            // pairs to write.
            if (query != null || keysCount > 0) {
                sb.append("?");
            }
            for (int i = 0; i < keysCount; i++) {
                String key = keyArray[i];
                String value = newParams.get(key);
                sb.append(key);
                sb.append('=');
                sb.append(value);
                if (i != keysCount - 1) {
                    sb.append('&');
                }
            }
            String ref = parseUrl.getRef();
            if (ref != null) {
                sb.append("#");
                sb.append(ref);
            }
            url = buildUrl(url, query, ref, sb);
        } catch (Exception e) {
            AGWebViewLog.LOG.e(TAG, "createWapUrl, e: ", e);
        }
        return url;
    }

    /**
     * Cuts the original URL before "?query", or before "#ref" when there was no query, and appends
     * the rebuilt tail. The tail already carries the fragment, so it is not doubled. An empty tail
     * returns the URL unchanged.
     */
    private static String buildUrl(String url, String query, String ref, StringBuffer sb) {
        String newUrl = url;
        if (query != null) {
            int index = newUrl.indexOf("?" + query);
            if (-1 != index) {
                newUrl = SafeString.substring(newUrl, 0, index);
            }
        } else if (ref != null) {
            int index2 = newUrl.indexOf("#" + ref);
            if (-1 != index2) {
                newUrl = SafeString.substring(newUrl, 0, index2);
            }
        }
        if (sb.length() > 0) {
            return newUrl + sb.toString();
        }
        return newUrl;
    }

    public static Map<String, String> getParamsFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String strQuery;
        try {
            URL urlChild = new URL(url);
            if (TextUtils.isEmpty(urlChild.getQuery())) {
                return null;
            }
            strQuery = urlChild.getQuery();
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "getParamsFromUrl URL parse error");
            strQuery = null;
        }
        if (TextUtils.isEmpty(strQuery)) {
            return null;
        }
        String[] paris = strQuery.split("&");
        if (paris.length <= 0) {
            return null;
        }
        Map<String, String> newParams = new HashMap<>();
        for (String s : paris) {
            // "k" and "k=" both map k to "", and an empty pair maps "" to "". Only the first '='
            // separates key and value, so "a=b=c" maps a to "b=c".
            String[] params = s.split("=", 2);
            if (params.length <= 0 || params.length > 2) {
                AGWebViewLog.LOG.e(TAG, "getParamsFromUrl, result error, param");
            } else {
                String paramValue = "";
                if (params.length == 2) {
                    paramValue = params[1];
                }
                newParams.put(params[0], paramValue);
            }
        }
        return newParams;
    }
}
