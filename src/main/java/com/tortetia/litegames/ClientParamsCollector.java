package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Collects the client parameters that web pages receive: the client package and version, the
 * device model, the OS version and the locale. Subclasses add their own extras in
 * appendExtraHeaders. It also builds the POST bodies that a page asks the client to send.
 */
public class ClientParamsCollector {
    private static final String TAG = "ClientParamsCollector";

    /**
     * Puts the client parameters into params.
     */
    public void fillClientParams(Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return;
        }
        params.put("clientPackage", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("clientVersionCode", String.valueOf(info.versionCode));
            params.put("clientVersionName", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.logError(TAG, "package info not found");
        }
        params.put("phoneType", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("locale", Locale.getDefault().toString());
    }

    /**
     * Returns a new map holding headers and then the client parameters for url.
     */
    public Map<String, String> appendExtraHeaders(Context context, String url, Map<String, String> headers) {
        Map<String, String> params = new HashMap<>();
        if (headers != null) {
            params.putAll(headers);
        }
        fillClientParams(context, params);
        return params;
    }

    /**
     * The JSON body for a POST to url: the page's params, then the client parameters.
     */
    public String buildJsonBody(Context context, String url, Map<String, String> params) {
        JSONObject body = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : appendExtraHeaders(context, url, params).entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            AppLogger2.logError(TAG, "buildJsonBody error");
        }
        return body.toString();
    }

    /**
     * The form-encoded body (k1=v1&amp;k2=v2) for a POST to url, with the same values as
     * buildJsonBody.
     */
    public String buildKvBody(Context context, String url, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : appendExtraHeaders(context, url, params).entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            AppLogger2.logError(TAG, "buildKvBody error");
        }
        return body.toString();
    }
}
