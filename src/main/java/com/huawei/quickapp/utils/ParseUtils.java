/*
 * Turns a quick-app launch Uri into an RpkPageInfo. getRpkPageInfo picks the parsing route by
 * scheme: for "hwfastapp" it reads the Uri's host and path directly, and for "hap" it runs the
 * string helpers getPackageName and then getPath on the full Uri text. It then copies shortcut,
 * latest-version and action-bar settings from the LaunchOptions. Any query parameters are folded
 * into one JSON string by getUriParameters and stored as the page parameter.
 */
package com.huawei.quickapp.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.quickapp.LaunchOptions;

import java.util.List;
import java.util.Set;

public class ParseUtils {
    private static final String TAG = "QuickAppEngineSDK";

    private static final String DEEP_LINK_SCHEME = "hwfastapp";

    private static final String HAP_SCHEME = "hap";

    private static final String UNION_SCHEME = HAP_SCHEME + "://" + "app" + "/";

    private static final String HW_ACTIONBAR_LOCK_CUSTOMIZE = "hw_actionbar_lock_customize";

    private static final String HW_ACTIONBAR_LOCK_STATUS = "hw_actionbar_lock_status";

    /**
     * parse package name
     *
     * @param url same with schema
     * @return packageName of app
     */
    public static String getPackageName(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "url is empty");
            return "";
        }

        String packageName;
        if (url.startsWith(UNION_SCHEME)) {
            packageName = url.substring(UNION_SCHEME.length());
            // The query is cut first so that a '/' inside a query value is not taken for the path
            // separator.
            if (packageName.contains("?")) {
                packageName = packageName.substring(0, packageName.indexOf("?"));
            }
            if (packageName.contains("/")) {
                packageName = packageName.substring(0, packageName.indexOf("/"));
            }
            return packageName;
        } else {
            Log.d(TAG, "un matched scheme:" + url);
            return "";
        }
    }

    /**
     * parse path from url
     *
     * @param url         same with schema
     * @param packageName packageName of app
     * @return path of app
     */
    public static String getPath(String url, String packageName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            Log.e(TAG, "url or packageName is empty");
            return "";
        }

        int packageIndex = url.indexOf(packageName);
        if (packageIndex == -1) {
            return "";
        }
        int start = packageIndex + packageName.length();
        int end = url.indexOf("?");
        if (end == -1) {
            return url.substring(start);
        }
        return url.substring(start, end);
    }

    public static RpkPageInfo getRpkPageInfo(Context context, Uri uri, LaunchOptions option) {
        RpkPageInfo rpkPageInfo = new RpkPageInfo();
        String packageName;
        String pageUri;

        if (DEEP_LINK_SCHEME.equals(uri.getScheme())) {
            packageName = uri.getHost();
            pageUri = uri.getPath();
            Log.d(TAG, "hw packageName " + packageName
                    + "pageUri " + pageUri);
        } else if (HAP_SCHEME.equals(uri.getScheme())) {
            packageName = ParseUtils.getPackageName(uri.toString());
            pageUri = ParseUtils.getPath(uri.toString(), packageName);
            Log.d(TAG, "hap packageName " + packageName
                    + "pageUri " + pageUri);
        } else {
            // Any scheme other than the two handled above yields null before any option is read.
            return null;
        }

        // A root or empty path means no specific page, so it is stored as null rather than as
        // text.
        if ("/".equals(pageUri) || "".equals(pageUri)) {
            pageUri = null;
        }

        // The context supplies the source package, and an empty package name cannot identify an
        // app, so either case aborts with null.
        if (context == null || TextUtils.isEmpty(packageName)) {
            Log.e(TAG, "context is null or packageName is empty!");
            return null;
        }

        rpkPageInfo.setPackageName(packageName);
        rpkPageInfo.setPageUri(pageUri);
        rpkPageInfo.setSourcePackage(context.getPackageName());
        rpkPageInfo.setCreateShortCut(option.getShortCut());
        rpkPageInfo.setLatestNeed(option.isLastedRpk());
        Options options = new Options();
        options.setActionBarCustomize(option.getActionBarCustomize());
        options.setActionBarLockStatus(option.isActionBarLockStatus());
        rpkPageInfo.setOptions(options);

        String extra;
        // A failure while gathering query parameters discards the whole result and returns null
        // instead of partial info.
        try {
            extra = getUriParameters(uri);
            if (!TextUtils.isEmpty(extra)) {
                rpkPageInfo.setPageParam(extra);
            }
        } catch (Exception e) {
            return null;
        }
        return rpkPageInfo;
    }

    /**
     * Combined parameters
     */
    public static String getUriParameters(Uri uri) {
        // Repeated names become JSON arrays and single names become plain strings. Example:
        // "?a=1&a=2&b=3" gives {"a":["1","2"],"b":"3"}. With no query at all the method returns
        // "", which getRpkPageInfo skips.
        JSONObject qParamsJson = null;
        Set<String> queryNames = uri.getQueryParameterNames();
        if (queryNames != null && queryNames.size() > 0) {
            qParamsJson = new JSONObject();
            for (String queryName : queryNames) {
                List<String> queryValues = uri.getQueryParameters(queryName);

                if (queryValues.size() > 1) {
                    qParamsJson.put(queryName, queryValues);
                } else if (queryValues.size() > 0) {
                    qParamsJson.put(queryName, queryValues.get(0));
                } else {
                    Log.d(TAG, "Other cases.");
                }
            }
        }
        if (qParamsJson != null) {
            return qParamsJson.toString();
        }
        return "";
    }

}
