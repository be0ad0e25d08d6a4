/*
 * Static helpers for web view pages: clearing cookies, splitting and checking URLs, detecting a
 * dark theme, opening a URL in an external viewer, reading a shareUrl query parameter, and
 * removing account and device parameters from a URL before sharing. The methods are independent of
 * one another. The only shared state is the fixed list of parameter prefixes that
 * removeUserPrivateParamFromUrl filters through bContainParam. Most failures are logged and turned
 * into a default result rather than thrown.
 */
package com.huawei.appmarket.service.webview.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.secure.android.common.intent.SafeUri;
import com.huawei.secure.android.common.util.SafeString;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebView 工具类
 */
public class WebViewUtil {

    private static final String TAG = "WebViewUtil";

    private static final String HTTP_REGEX = "^(http://)";

    /**
     * Each entry ends in "=", so a parameter matches only when its full name sits at the start of
     * a "name=value" pair. "token=abc" is dropped but "tokenType=1" is kept, and the comparison is
     * case-sensitive.
     */
    private static final List<String> NO_SHARE_PARAM_KEY_ARRAY = new ArrayList<String>();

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
     * 判断输入字符是否包含在NO_SHARE_PARAM_KEY_ARRAY中
     *
     * @param paramName
     * @return
     */
    private static boolean bContainParam(String paramName) {
        // Scans the list and returns true on the first prefix the parameter starts with.
        for (String tmp : NO_SHARE_PARAM_KEY_ARRAY) {
            if (paramName.startsWith(tmp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除保存的Cookie
     */
    public static void clearCookie(Context ctx) {
        try {
            // The sync manager instance must exist before getInstance is called, and sync then
            // flushes the removal.
            CookieSyncManager.createInstance(ctx);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();

        } catch (Exception e) {
            HiAppLog.e(TAG, "clearCookie exception.");
        }
    }

    /**
     * 截取URL中"?"前面的内容
     *
     * @param url 输入的URL
     * @return 截取后的内容
     */
    public static String getUrlPrefix(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }
        // Cuts at the first "?", so "a?b?c" gives "a". Blank input gives "", and a URL without "?"
        // is returned unchanged.
        int index = url.indexOf("?");
        if (index == -1) {
            return url;
        }
        return SafeString.substring(url, 0, index);
    }

    /**
     * 判断当前是否是深色主题
     *
     * @param context 上下文（Activity）
     * @return 是否为深色主题
     */
    public static boolean isDarkMode(Context context) {
        boolean isDarkMode = false;
        try {
            int version = EMUISupportUtil.getInstance().getEmuiVersion();

            // Dark on EMUI 9–10 when the suggestion foreground color is 0, on EMUI 11 or later
            // when the system night mode is on, or on EMUI 3 in portrait. Any exception yields false.
            if ((version >= 9 && version < 11 && EMUISupportUtil.getSuggestionForgroundColor(context) == 0)
                    || (version >= 11 && (context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                    || (EMUISupportUtil.getInstance().isEMUI3() && context.getResources()
                    .getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT)) {
                isDarkMode = true;
            }
        } catch (Exception e) {
            HiAppLog.e(TAG, "isDarkMode error: " + e.toString());
        }

        return isDarkMode;
    }

    public static boolean isHttp(String htmlUrl) {
        Pattern httpPattern = Pattern.compile(HTTP_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher matcher = httpPattern.matcher(htmlUrl);
        return matcher.find();
    }

    public static boolean isUrl(String url) {
        try {
            // Only checks that java.net.URL accepts the string, which needs a scheme it has a
            // handler for, so a relative path fails.
            new URL(url);
        } catch (MalformedURLException exception) {
            HiAppLog.i(TAG, "loadPage, MalformedURLException.");
            return false;
        }
        return true;
    }

    /**
     * 打开系统浏览器
     *
     * @param fromUrl 网址url
     */
    public static void openSystemView(final Context context, String fromUrl) {
        try {
            Uri uri = Uri.parse(fromUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A context that is not an Activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is needed. Failures such as no matching app are logged and
            // dropped.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

        } catch (Exception e) {
            HiAppLog.e(TAG, "openSystemView error");
        }
    }

    /**
     * 处理url，返回url中shareUrl参数的值
     *
     * @param url 输入的URL
     * @return 返回url中shareUrl参数的值
     */
    public static String parserParamUrl(String url) {
        // Returns null for empty input or on any parse error.
        if (TextUtils.isEmpty(url)) {
            HiAppLog.i(TAG, "uri is null.");
            return null;
        }

        String shareUrl = null;
        try {
            Uri uri = Uri.parse(url);

            // 获取url的shareUrl参数
            shareUrl = SafeUri.getQueryParameter(uri, "shareUrl");
            HiAppLog.d(TAG, "share url param is empty ? " + TextUtils.isEmpty(shareUrl));

        } catch (Exception e) {
            HiAppLog.e(TAG, "parserParamUrl exception.");
            return null;
        }
        return shareUrl;
    }

    /**
     * 将用户信息从请求的URL中去掉
     *
     * @param strUrl 需要处理的URL
     * @return String 去掉用户信息的URL字串
     */
    public static String removeUserPrivateParamFromUrl(String strUrl) {
        if (strUrl == null) {
            return null;
        }
        String uriPre = null;
        String uriPost = null;
        // A "?" at position 0 does not count as the start of a query, so such strings come back
        // unchanged, just like ones without "?".
        int index = strUrl.indexOf("?");
        if (index > 0) {
            uriPre = SafeString.substring(strUrl, 0, index);
            uriPost = SafeString.substring(strUrl, index + 1);
        } else {
            uriPre = strUrl;
        }

        if (uriPost == null) {
            return strUrl;
        }

        // Empty pieces from "&&" or a trailing "&" are dropped along with the filtered parameters,
        // and the rest keep their order: "p?a=1&token=x&&b=2" becomes "p?a=1&b=2".
        String[] paramArray = uriPost.split("&");
        List<String> paramList = new ArrayList<String>();

        String strParam = null;
        for (int i = 0; i < paramArray.length; i++) {
            strParam = paramArray[i];
            if (strParam == null || strParam.equals("")) {
                continue;
            }

            if (!bContainParam(strParam)) {
                paramList.add(strParam);
            }
        }
        StringBuilder sbNewUrl = new StringBuilder(uriPre);
        int size = paramList.size();
        // When every parameter is removed the "?" is left out too, so both "p?token=x" and "p?"
        // become "p".
        if (size > 0) {
            sbNewUrl.append("?");
            for (int i = 0; i < size; i++) {
                sbNewUrl.append(paramList.get(i));
                if (i != size - 1) {
                    sbNewUrl.append('&');
                }
            }
        }

        return sbNewUrl.toString();
    }
}
