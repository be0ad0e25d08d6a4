/*
 * Builds deep-link strings for two URI schemes. createFastAppDeeplink puts the hwfastapp scheme in
 * front of a caller-given path and adds a query. createPetalDeepLink first packs the app type, the
 * package name and two optional JSON-wrapped values into a map through buildLiteGamesParams. Both
 * routes then turn their maps into a query string with buildQueryString, which URL-encodes each
 * value through urlEncode. Each finished link is logged before it is returned, and no state is
 * kept between calls.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  DeepLinkHelper {
    /**
     * Joins the pairs as key=value separated by '&', encoding only the values; keys go in as
     * given. Pair order follows the map's iteration order, so with a HashMap it is not fixed. A
     * null or empty map gives "".
     */
    public static String buildQueryString(Map<String, String> deeplinkParams) {
        if (deeplinkParams == null || deeplinkParams.isEmpty()) {
            return "";
        }
        Set<Map.Entry<String, String>> entrySet = deeplinkParams.entrySet();
        Iterator<Map.Entry<String, String>> it = entrySet.iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Pairs with an empty key or an empty value are dropped, so a map holding only such
            // pairs yields "".
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            value = urlEncode(value);
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(value);
            stringBuilder.append("&");
        }
        String queryStr = stringBuilder.toString();
        // Every appended pair ends with '&', and cutting the last character removes the trailing
        // one, e.g. "a=1&b=2&" becomes "a=1&b=2".
        if (!TextUtils.isEmpty(queryStr)) {
            return queryStr.substring(0, queryStr.length() - 1);
        }
        return queryStr;
    }

    public static String createFastAppDeeplink(String uri, Map<String, String> deepLinkParams) {
        // A null map is treated as empty, so the link is just the scheme plus uri, with no '?'.
        if (deepLinkParams == null) {
            deepLinkParams = new HashMap<>();
        }
        String deeplink = "hwfastapp://" + uri;
        String query = DeepLinkHelper.buildQueryString(deepLinkParams);
        if (!TextUtils.isEmpty(query)) {
            deeplink += "?" + query;
        }
        FastLogUtils.i("DeepLinkUtils", "createFastAppDeeplink: " + deeplink);
        return deeplink;
    }

    public static String createPetalDeepLink(String appType, String packageName, String ohosBiReportClickPos, String donationId) {
        String deeplink;
        String queryStr = buildQueryString(buildLiteGamesParams(appType, packageName, ohosBiReportClickPos, donationId));
        // The base link already carries method=openApp, so extra parameters are joined with '&'
        // rather than '?'.
        if (!TextUtils.isEmpty(queryStr)) {
            deeplink = "petallitegames://com.tortetia.litegames?method=openApp&";
            deeplink += queryStr;
        } else {
            deeplink = "petallitegames://com.tortetia.litegames?method=openApp";
        }
        FastLogUtils.i("DeepLinkUtils", "createPetalDeepLink: " + deeplink);
        return deeplink;
    }

    /**
     * Encodes in UTF-8 form-encoding, so a space becomes '+'. If encoding throws, the error is
     * logged and the raw value is returned unchanged.
     */
    private static String urlEncode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                FastLogUtils.e("DeepLinkUtils", "encodingURL error");
            }
        }
        return value;
    }

    /**
     * Only non-empty inputs become entries. ohosBiReportClickPos is nested in a JSON array under
     * "params", and donationId in one under "paramsForGame"; each is an object with name, type and
     * value. The whole JSON object is then stored as a string under the map key "params". For
     * example, with only donationId "d1" the entry is
     * {"paramsForGame":[{"name":"donationId","type":"String","value":"d1"}]}.
     */
    private static Map<String, String> buildLiteGamesParams(String appType, String packageName, String ohosBiReportClickPos, String donationId) {
        Map<String, String> deeplinkParams = new HashMap<>();

        if (!TextUtils.isEmpty(appType)) {
            deeplinkParams.put("appType", appType);
        }

        if (!TextUtils.isEmpty(packageName)) {
            deeplinkParams.put("packageName", packageName);
        }


        JSONObject params = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            if (!TextUtils.isEmpty(ohosBiReportClickPos)) {
                JSONObject biReportObject = new JSONObject();
                biReportObject.put("name", "ohosBiReportClickPos");
                biReportObject.put("type", "String");
                biReportObject.put("value", ohosBiReportClickPos);
                jsonArray.put(biReportObject);
            }

            if (jsonArray.length() > 0) {
                params.put("params", jsonArray);
            }

            JSONArray jsonArrayForGame = new JSONArray();
            if (!TextUtils.isEmpty(donationId)) {
                JSONObject donationIdObject = new JSONObject();
                donationIdObject.put("name", "donationId");
                donationIdObject.put("type", "String");
                donationIdObject.put("value", donationId);
                jsonArrayForGame.put(donationIdObject);
            }

            if (jsonArrayForGame.length() > 0) {
                params.put("paramsForGame", jsonArrayForGame);
            }
        } catch (JSONException e) {
            FastLogUtils.e("DeepLinkUtils", "getLiteGamesDeepLinkParams JSONException");
        }

        // When neither optional value is set, params stays empty and no "params" entry is added.
        if (params.length() > 0) {
            deeplinkParams.put("params", params.toString());
        }
        return deeplinkParams;
    }
}
