/*
 * Declares the contract for a helper around a WebView. It covers setup, cookies, URL interception
 * and loading, back handling, event reporting, cache clearing, attaching a view with its client
 * adapter, debug mode and the page-finished notice. Request, response and error callbacks are each
 * registered through their own setter.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.view.WebViewClientAdapter;

import java.util.Map;

/**
 * WebView bridge.
 */
public interface WebViewBridge {
    /**
     * 初始化
     */
    public void initialize(Context context);

    /**
     * webview set cookie
     */
    public void setCookie(String url, String cookie);

    /**
     * 拦截处理
     */
    public boolean shouldIntercept(Context context, WebView view, String url);

    /**
     * Takes only a URL, with no Context or WebView argument, unlike shouldIntercept and
     * onPageFinished.
     */
    public void loadUrl(String url);


    /**
     * 判断是否需要消耗返回前进事件
     */
    public boolean canGoBack(Context context);

    /**
     * webview事件上报
     */
    public void reportEvent(Context context, WebView view, String url,
                            Map<String, String> actionList, String res);

    /**
     * webview清除缓存
     */
    public void clearCache(WebView view);

    /**
     * 监听请求事件
     */
    public void setRequestListener(WebViewEventListener listener);

    /**
     * 监听请求返回
     */
    public void setResponseListener(WebViewContext2 listener);

    /**
     * error 事件监听
     */
    public void setErrorListener(WebViewError listener);

    /**
     * 挂载webview
     */
    public void attachView(Context context, View mWebView, WebViewClientAdapter mWebViewClient);

    /**
     * 设置debug 模式
     */
    public void setDebugMode(boolean showDebug);

    public void onPageFinished(WebView view, String url);


}
