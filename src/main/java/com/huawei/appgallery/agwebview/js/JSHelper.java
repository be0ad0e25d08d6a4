/*
 * Static entry points for the JavaScript bridge. They turn a URL's query into a map, collect
 * client parameters as a JSON string, forward a POST request to JsPostDataHelper, classify a URL
 * through WebViewDispatcher and start a whitelist download. The methods keep no state of their own
 * and only delegate. The one order they need is that a Context or WebView is present where a
 * method takes one.
 */
package com.huawei.appgallery.agwebview.js;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.js.IWhiteDomainListUpdateCallback;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appgallery.agwebview.api.param.WapParamCreator;
import com.huawei.appgallery.agwebview.whitelist.DomainWhiteTask;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * js辅助类，被js调用
 *
 */
public class JSHelper {
    private static final String TAG = "JSHelper";

    /**
     * 将url中的参数转换成map
     *
     * @param url url
     * @return Map
     */
    public static Map<String, String> getParamsFromUrl(String url) {
        return WapParamCreator.getParamsFromUrl(url);
    }

    /**
     * 获取WAP客户端参数
     *
     * @param context Context
     * @return json字符串
     */
    public static String getPostClientParams(Context context) {
        // PostWapParamCreator fills a fresh map, which is then copied key by key into a
        // JSONObject. If a put fails, the loop stops and a warning is logged, but the keys already
        // added are still returned; a failure on the first entry gives "{}".
        Map<String, String> clientParams = new HashMap<>();
        PostWapParamCreator creator = new PostWapParamCreator();
        creator.addOriginalParams(context, clientParams);
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : clientParams.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "getClientParams error");
        }
        return json.toString();
    }

    /**
     * 发送post请求并将结果回调给js
     *
     * @param context      Context
     * @param webView      WebView
     * @param jsPostDataHelper PostData
     */
    public static void getPostData(Context context, WebView webView, JsPostDataHelper.PostData jsPostDataHelper) {
        JsPostDataHelper.getPostData(context, webView, jsPostDataHelper);
    }

    /**
     * 判断url是否为安装类url
     *
     * @param url url
     * @return bool
     */
    public static boolean isInstallWebView(String url) {
        // A null or blank URL returns false before WebViewDispatcher is asked.
        if (StringUtils.isBlank(url)) {
            return false;
        }
        return WebViewDispatcher.isInstallUrl(url);
    }

    /**
     * 判断url是否跳内部
     *
     * @param url url
     * @return bool
     */
    public static boolean isInternalWebView(String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        // Only a URL that WebViewDispatcher classifies as INTERNAL counts. Every other type,
        // including a null result, gives false.
        return WebViewDispatcher.getUrlType(url) == WebViewType.INTERNAL;
    }

    /**
     * 请求白名单接口
     * @param callback IWhiteDomainListUpdateCallback
     */
    public static void requestWhitelist(IWhiteDomainListUpdateCallback callback) {
        // A new DomainWhiteTask is created and started on each call. The caller gets the result
        // only through the callback handed to it, not through a return value.
        DomainWhiteTask task = new DomainWhiteTask(callback);
        task.execute();
    }
}
