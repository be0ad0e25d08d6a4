/*
 * Builds the final deeplink url from a JSON object holding a "uri" string and an optional "params"
 * object. For a uri with a scheme and non-null params, getUrl reads the uri's existing query with
 * parseUri and merges the caller's params over it with normalizeParams. getString then rebuilds
 * the query from the merged map. Any other uri is returned unchanged. normalizeParams also writes
 * the merged map back into the caller's object under "params".
 */
package com.huawei.quickgame.quickmodule.api.module.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Map;
import java.util.Set;

public class DeeplinkUtils {
    private static final String TAG = "RouterUtils";

    private static boolean checkHasParams(JSONObject jsonObject) {
        // A "params" key holding JSON null counts as absent.
        return jsonObject.containsKey("params") && jsonObject.get("params") != null;
    }

    private static boolean checkNeedNormalizeParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        // Only uris with a scheme get their params merged; a relative path such as "/page" is
        // returned without params even when they are given.
        return !TextUtils.isEmpty(uri.getScheme());
    }

    private static String getString(JSONObject object, String url) {
        String urlWithoutParams = url;
        int index = urlWithoutParams.indexOf('?');
        // A '?' at index 0 is not treated as the start of a query, so such a url is parsed whole.
        if (index > 0) {
            urlWithoutParams = urlWithoutParams.substring(0, index);
        }

        Uri baseUri = Uri.parse(urlWithoutParams);
        // For opaque uris such as "sms:123", an empty builder only collects the encoded pairs,
        // which are appended by hand below. For example, {body:"hi"} on "sms:123" gives
        // "sms:123?body=hi".
        Uri.Builder builder = baseUri.isOpaque() ? new Uri.Builder() : baseUri.buildUpon();


        for (Map.Entry<String, Object> entry : object.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null values become empty parameters, so {k:null} adds "k=".
            String stringValue = "";

            if (value != null) {
                stringValue = value.toString();
            }

            builder.appendQueryParameter(key, stringValue);
        }

        if (baseUri.isOpaque()) {
            String query = builder.build().getEncodedQuery();
            return query == null ? urlWithoutParams : urlWithoutParams + "?" + query;
        }
        return builder.build().toString();
    }

    public static String getUrl(JSONObject object) {
        // A missing or null uri yields an empty string, which DeeplinkModule treats as nothing to
        // open.
        if (object == null || object.getString("uri") == null) {
            return "";
        }

        String url = object.getString("uri");
        Uri uri = Uri.parse(url);

        if (checkNeedNormalizeParams(url)) {

            if (!checkHasParams(object)) {
                return url;
            }

            JSONObject params = new JSONObject();
            // Existing query values go in first, so a caller's param with the same key replaces
            // them during the merge.
            parseUri(params, uri);
            normalizeParams(object, params);
            url = getString(params, url);
        }

        return url;
    }

    /**
     * Turns non-null, non-string values of the caller's params into strings in place (2 becomes
     * "2"), merges them over params, and stores the result as jsonObject's "params". Without a
     * "params" key, an empty params map leaves jsonObject untouched.
     */
    public static void normalizeParams(JSONObject jsonObject, JSONObject params) {
        if (jsonObject.containsKey("params")) {
            JSONObject objectParams = jsonObject.getJSONObject("params");
            if (objectParams != null) {
                for (Map.Entry<String, Object> entry : objectParams.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value != null && !(value instanceof String)) {
                        objectParams.put(key, value.toString());
                    }
                }
            }
            params.putAll(objectParams);
        } else if (params.isEmpty()) {
            return;
        }

        jsonObject.put("params", params);
    }

    /**
     * Host of a deeplink, e.g. "app" for hap://app/com.example.game; null for a null uri or a
     * uri without host.
     */
    public static String getHostFromUri(Uri uri) {
        return uri == null ? null : uri.getHost();
    }

    public static void parseUri(JSONObject jsonObject, Uri uri) {
        try {
            // For an opaque uri such as "sms:123?body=hi" this throws
            // UnsupportedOperationException, so that uri's existing query is dropped rather than
            // merged.
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null) {
                for (String key : queryParameterNames) {
                    // For a repeated key only the first value is kept, so "?a=1&a=2" gives a="1".
                    jsonObject.put(key, uri.getQueryParameter(key));
                }
            }
        } catch (UnsupportedOperationException exception) {
            FastLogUtils.e(TAG, "UnsupportedOperationException.");
        }
    }
}
