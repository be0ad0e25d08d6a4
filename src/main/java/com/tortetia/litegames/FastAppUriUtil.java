/*
 * Parses hap and hwfastapp URIs into what is needed to launch a page: the package name, the page
 * path and the query parameters. createLaunchRequest chooses the parsing by scheme and combines
 * the results with LaunchOptions into an RpkPageInfo. It then adds the query string as JSON from
 * getQueryParamsJson. getQueryParam and wrapAttribution pull single values out of raw URI text by
 * string search.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.fastapp.quickcard.ability.impl.UriMethodImpl;
import com.huawei.quickapp.LaunchOptions;
import com.huawei.secure.android.common.util.SafeString;

import java.util.List;
import java.util.Set;

public class FastAppUriUtil {
    /**
     * When params holds __PARAM_LAUNCH_AG_DETAILID__, returns a new object holding only the
     * decoded attribution value from that URI, which may be null. Otherwise it returns params
     * itself, including null.
     */
    public static JSONObject wrapAttribution(JSONObject params) {
        JSONObject result = new JSONObject();
        String uri;
        if (params != null && params.containsKey("__PARAM_LAUNCH_AG_DETAILID__")) {
            uri = params.getString("__PARAM_LAUNCH_AG_DETAILID__");
            String attribution = getQueryParam(uri, "attribution", true);
            result.put("__PARAM_AG_ATTRIBUTION__", attribution);
            return result;
        }
        return params;
    }

    /**
     * 提取包名
     *
     * @param uri 不带参数的uri
     */
    public static String getPackageNameFromUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        if (uri.startsWith("hap://app/")) {
            String packageName = uri.substring(10);
            if (packageName.contains("?")) {
                packageName = packageName.substring(0, packageName.indexOf("?"));
            }
            if (!packageName.contains("/")) {
                return packageName;
            } else {
                return packageName.substring(0, packageName.indexOf("/"));
            }
        } else {
            final String msg = "un matched scheme:" + uri;
            return "";
        }

    }

    /**
     * 从uri中取出某个参数
     *
     * @param uri       查询的uri
     * @param key       参数名
     * @param hasEncode 是否经过url编码
     */
    public static String getQueryParam(String uri, String key, boolean hasEncode) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        // Matches the first occurrence of key= anywhere in the text and takes the value up to the
        // next & or the end, returning null when uri is empty or the key is missing. For
        // a=1&attribution=x&b=2 with key attribution the raw value is x, which is decoded only
        // when hasEncode is true.
        String keyPrefix = key + '=';
        int idx = uri.indexOf(keyPrefix);
        if (idx < 0) {
            return null;
        }

        String value = SafeString.substring(uri, idx + keyPrefix.length());
        idx = value.indexOf("&");
        if (idx < 0) {
            idx = value.length();
        }

        value = SafeString.substring(value, 0, idx);

        return hasEncode ? UriMethodImpl.decode(value) : value;
    }

    /**
     * 获得uri中的page路由路径
     *
     * @param uri         uri
     * @param packageName 包名
     */
    public static String getPagePath(String uri, String packageName) {
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(packageName)) {
            return "";
        }
        int index = uri.indexOf(packageName) + packageName.length();
        if (index == -1) {
            return "";
        }
        int postIndex = uri.indexOf("?");

        if (postIndex == -1) {
            return uri.substring(index);
        } else {
            return uri.substring(index, postIndex);
        }
    }

    /**
     * 将uri信息封装到RpkPageInfo中
     *
     * @param context     context
     * @param uri         要跳转的uri
     * @param launchOptions 选项
     */
    public static RpkPageInfo createLaunchRequest(Context context, Uri uri,
                                          LaunchOptions launchOptions) {
        RpkPageInfo pageInfo = new RpkPageInfo();
        String packageName;
        String pageUri;

        // A hap URI parses with host app, so its package and path come from string parsing rather
        // than getHost and getPath; unknown schemes return null.
        if ("hwfastapp".equals(uri.getScheme())) {
            packageName = uri.getHost();
            pageUri = uri.getPath();
        } else if ("hap".equals(uri.getScheme())) {
            packageName = getPackageNameFromUri(uri.toString());
            pageUri = getPagePath(uri.toString(), packageName);
        } else {
            // scheme不认识
            return null;
        }
        // A root or empty path is stored as a null page URI.
        if ("/".equals(pageUri) || "".equals(pageUri)) {
            pageUri = null;
        }
        // A null context or missing package name gives null. launchOptions is read without a
        // check, so it must be non-null.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        pageInfo.setPackageName(packageName);
        pageInfo.setPageUri(pageUri);
        pageInfo.setSourcePackage(context.getPackageName());
        pageInfo.setCreateShortCut(launchOptions.getShortCut());
        pageInfo.setLatestNeed(launchOptions.isLastedRpk());
        Options appInfoBean = new Options();
        appInfoBean.setActionBarCustomize(launchOptions.getActionBarCustomize());
        appInfoBean.setActionBarLockStatus(launchOptions.isActionBarLockStatus());
        pageInfo.setOptions(appInfoBean);

        // Any exception while building the parameter JSON discards the whole request and returns
        // null.
        try {
            String params = getQueryParamsJson(uri);
            if (!TextUtils.isEmpty(params)){
                pageInfo.setPageParam(params);
            }
        } catch (Exception e) {
            return null;
        }
        return pageInfo;
    }

    /**
     * 将Uri里的参数转为Json字串
     * @param uri 要解析的uri
     * @return Json字串
     */
    public static String getQueryParamsJson(Uri uri) {
        // Returns the query as a JSON object string. A parameter with one value maps to that
        // string and one with several maps to the list, so a=1&b=2&b=3 holds a as 1 and b as
        // [2,3]. No parameters, or a non-hierarchical URI that makes getQueryParameterNames throw,
        // gives an empty string.
        JSONObject params = null;
        try {
            Set<String> names = uri.getQueryParameterNames();

            if (names != null && names.size() > 0) {
                params = new JSONObject();
                for (String param : names) {
                    List<String> vs = uri.getQueryParameters(param);
                    Object v = vs;
                    if (vs.size() <= 1) {
                        if (vs.size() <= 0) {
                            continue;
                        } else {
                            v = vs.get(0);
                        }
                    }

                    params.put(param, v);
                }
            }
        } catch (UnsupportedOperationException e) {
            // Query is not hierarchical
        }

        return params != null ? params.toString() : "";
    }
}
