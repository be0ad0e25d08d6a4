/*
 * Static helpers that a web-view JavaScript bridge uses to read URL query parameters, check URLs
 * against the domain whitelist, build a JSON string of client parameters and forward post-data
 * requests. isHwFullScreen parses parameters through WapUrlParamUtil, while isRefundPage uses the
 * simple splitter getQueryParam. Whitelist checks delegate to WebViewDispatcher. sendPostData
 * validates the CardInfo before handing it to JsPostDataHelper.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appgallery.agwebview.api.js.IWhiteDomainListUpdateCallback;
import com.huawei.appgallery.agwebview.whitelist.DomainWhiteListTask;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsBridgeHelper {
    public static boolean isHwFullScreen(String url) {
        // 验证指定URI带上hwFullScreen=1参数
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Map<String, String> params = JsBridgeHelper.parseParams(url);
        if (params == null || params.isEmpty()) {
            return false;
        } else {
            String hwFullScreen = params.get("hwFullScreen");
            AgWebViewSingleton.INSTANCE.i("JSHelper", "the hwFullScreen is " + hwFullScreen);
            // Only the exact value "1" counts; a missing parameter gives null and therefore false.
            return "1".equals(hwFullScreen);
        }
    }

    public static boolean isRefundPage(String paramString) {
        //验证退款页
        if (TextUtils.isEmpty(paramString)) {
            return false;
        }

        // 获取URI中的curPage参数
        String str = getQueryParam(paramString, "curPage");
        AgWebViewSingleton.INSTANCE.i("JSHelper", "the curPage is " + str);
        return "refundMaterial".equals(str);
    }

    private static boolean isPostParamValid(CardInfo cardInfo) {
        if (TextUtils.isEmpty(cardInfo.getTitle())) {
            return false;
        } else if (cardInfo.getImage() == null) {
            return false;
        } else {
            // Here the title field carries the target URL and the description field carries the
            // post data type, which must be exactly JSON or KV.
            return "JSON".equals(cardInfo.getDescription()) || "KV".equals(cardInfo.getDescription());
        }
    }
    public static Map<String, String> parseParams(String url) {
        return WapUrlParamUtil.getParamsFromUrl(url);
    }
    public static String buildClientParams(Context context) {
        Map<String, String> params = new HashMap<>();

        // The creator fills the map with the client's original parameters, and each entry then
        // becomes a string field of the JSON object. An error while copying leaves a partly filled
        // object rather than failing.
        new PostWapParamCreator().addOriginalParams(context, params);

        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception ignored) {
            AgWebViewSingleton.INSTANCE.w("JSHelper", "getClientParams error");
        }
        return json.toString();
    }
    public static void sendPostData(Context context, CardInfo cardInfo,  // 发送post数据
                                    com.huawei.appgallery.agwebview.api.WebViewCallbacks.ResultCallback2 impl) {
        // The URL is logged with its query removed, and only when logging is enabled.
        if (AppLogger2.isEnabled()) {
            AgWebViewSingleton.INSTANCE.i("JSHelper", "getPostData url:" + WebViewUtil.stripQuery(cardInfo.getTitle()) + ";postDataType:" + cardInfo.getDescription());
        }

        if (!isPostParamValid(cardInfo)) {
            AgWebViewSingleton.INSTANCE.w("JSHelper", "getPostData param error");
            return;
        }

        JsPostDataHelper.getPostData(context, cardInfo, impl);
    }

    public static String getQueryParam(String url, String key) {
        // Without a '?' indexOf gives -1, so the whole string is scanned. For example,
        // "a?x=1&curPage=refundMaterial" splits into x=1 and curPage=refundMaterial, which yields
        // refundMaterial for key curPage.
        String[] query = url.substring(url.indexOf("?") + 1).split("\\&");

        String result = "";
        for (String param : query) {
            // If a key repeats, the last match wins; a missing key yields the empty string.
            if (param.startsWith(key + "=")) {
                result = param.substring(key.length() + 1);
            }
        }
        return result;
    }
    public static boolean isInWhiteList(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return WebViewDispatcher.isInstallUrl(url);
    }
    public static boolean isInternalWhiteList(String url) {
        return StringUtils.isEmpty(url)
                ? false
                : (WebViewDispatcher.getUrlType(url) == WebViewType.INTERNAL);
    }
    public static void checkWhiteList(IWhiteDomainListUpdateCallback callback) {
        new DomainWhiteListTask(callback).execute();
    }
}
