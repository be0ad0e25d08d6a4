package com.huawei.appgallery.agwebview.control;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.control.WebViewLoadCallback;
import com.huawei.appgallery.agwebview.api.js.IJsCallBackObject;
import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appgallery.agwebview.view.WebViewMenu;

import java.util.Map;

/**
 * Contract for loading a page into a WebView, deciding on in-page navigation, handling back
 * presses and tearing the page down. Context and WebView reach an implementation both as method
 * arguments and through the setters at the end.
 */
public interface WebViewLoadPolicy {
    void reload(WebView webView);

    /**
     * @param context Context
     */
    void setContext(Context context);

    /**
     * @param context Context
     * @param parent View
     * @param menu WebViewMenu
     */
    void setControlMore(Context context, View parent, WebViewMenu menu);
    /**
     * 加载页面
     * @param context Context
     * @param view WebView
     * @param url String
     * @param extras Map
     * @param json String
     */
    void loadPage(Context context, WebView view, String url, Map<String, String> extras, String json);

    /**
     * 加载内置链接或包名
     * @param url String
     * @param packageName String
     */
    void loadCustomUrl(String url, String packageName);

    /**
     * @param callBackObject IJsCallBackObject
     */
    void setJsCallBackObject(IJsCallBackObject callBackObject);

    /**
     * 回退webview页面
     * @param context Context
     */
    boolean goBackPage(Context context);

    /**
     * @param view WebView
     * @param url String
     */
    void onPageFinished(WebView view, String url);
    /**
     * 跳转判断和处理
     * @param context Context
     * @param view WebView
     * @param url String
     */
    boolean overrideUrlLoading(Context context, WebView view, String url);

    /**
     * 注销网页
     * @param context
     */
    void onDestroy(Context context);

    /**
     * @param delegateUri String
     */
    void setDelegateUri(String delegateUri);

    /**
     * 设置网页加载的回调
     * @param webViewLoadCback WebViewLoadCallback
     */
    void setWebViewLoadCallback(WebViewLoadCallback webViewLoadCback);
    /**
     * Plain configuration setters. This interface fixes no order between them and the load calls.
     */
    void setIsBuoyWebview(boolean isBuoyWebview);
    void setUrl(String url);
    void setWebView(WebView webView);
    void setWapParamCreator(PostWapParamCreator wapParamCreator);
}
