/*
 * Static helpers for web view pages: clearing every WebView cookie, cutting the query off a uri,
 * opening a url in the system browser, reading the shareUrl query parameter, and rebuilding a url
 * without the query parameters named in blockedParams. clearCookies, openInBrowser and
 * parseShareUrl catch and log exceptions instead of passing them on.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView 工具类
 */
public class WebViewUtil {
    private static final String TAG = "WebViewUtil";

    /**
     * Entries end in "=", so matching is by exact, case-sensitive parameter name: "sign=" removes
     * "sign=x" but not "signature=x" or "Sign=x".
     */
    private static final List<String> blockedParams = new ArrayList<>();

    static {
        blockedParams.add("serviceType=");
        blockedParams.add("sign=");
        blockedParams.add("hcrId=");
        blockedParams.add("devicetype=");
        blockedParams.add("clientPackage=");
        blockedParams.add("thirdId=");
        blockedParams.add("token=");
        blockedParams.add("iv=");
        blockedParams.add("terminalType=");
        blockedParams.add("userId=");
    }

    /**
     * 是否存在黑名单的参数列表中
     */
    private static boolean isBlockedParam(String param) {
        for (String blockedParam : blockedParams) {
            // A valueless parameter such as "token" without "=" is not matched and is kept.
            if (param.startsWith(blockedParam)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清除cookie
     */
    public static void clearCookies(Context context) {
        try {
            // The sync manager must be created before CookieSyncManager.getInstance is called,
            // which otherwise throws.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            AppLogger2.logError(TAG, "clearCookie exception.");
        }
    }

    /**
     * 去除url后面的参数
     */
    public static String stripQuery(String uri) {
        // Null or empty input gives "", and "a?b=1" gives "a".
        if (StringUtils.isEmpty(uri)) {
            return "";
        }
        int pos = uri.indexOf("?");
        if (pos == -1) {
            return uri;
        }
        return SafeString.substring(uri, 0, pos);
    }

    /**
     * 使用系统浏览器打开
     */
    public static void openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            // Failures, such as no app to handle the url, are logged rather than thrown.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "openSystemView error");
        }
    }

    /**
     * 解析出分享的链接
     */
    public static String parseShareUrl(String uri) {
        // Returns null for an empty uri or on any exception; otherwise returns whatever
        // SafeUri.getQueryParameter gives for shareUrl.
        if (TextUtils.isEmpty(uri)) {
            AppLogger2.logInfo(TAG, "uri is null.");
            return null;
        }
        try {
            // parse out the url data parameter
            String value = com.huawei.secure.android.common.intent.SafeUri.getQueryParameter(Uri.parse(uri), "shareUrl");
            AppLogger2.logVerbose(TAG, "share url param is empty ? " + TextUtils.isEmpty(value));
            return value;
        } catch (Exception e) {
            AppLogger2.logError(TAG, "parserParamUrl exception.");
            return null;
        }
    }

    /**
     * 去除url的敏感参数
     *
     * @param encodedUrl 被编码的url
     */
    public static String removeBlockedParams(String encodedUrl) {
        if (encodedUrl == null) {
            return null;
        }
        String urlDataString = null;
        int pos = encodedUrl.indexOf("?");
        final String urlString;
        // pos > 0 treats a leading "?" as no query, so "?a=1" comes back unchanged.
        if (pos > 0) {
            urlString = SafeString.substring(encodedUrl, 0, pos);
            urlDataString = SafeString.substring(encodedUrl, pos + 1);
        } else {
            urlString = encodedUrl;
        }
        if (urlDataString == null) {
            return encodedUrl;
        }
        // parse out the url data parameters
        String[] params = urlDataString.split("&");
        List<String> cleanParams = new ArrayList<>();
        for (int i = 0; i < params.length; ++i) {
            if (params[i] != null && !params[i].equals("")) {
                if (!isBlockedParam(params[i])) {
                    cleanParams.add(params[i]);
                }
            }
        }

        StringBuilder cleanUrl = new StringBuilder(urlString);
        int numCleanParams = cleanParams.size();
        // When every parameter is removed the "?" is left out too, so "h?token=1" becomes "h".
        if (numCleanParams > 0) {
            cleanUrl.append("?");
            for (int i = 0; i < numCleanParams; ++i) {
                cleanUrl.append(cleanParams.get(i));
                if (i != numCleanParams - 1) {
                    cleanUrl.append('&');
                }
            }
        }
        return cleanUrl.toString();
    }
}
