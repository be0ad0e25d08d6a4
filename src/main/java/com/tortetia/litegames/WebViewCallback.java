/*
 * Contract between a web view host and its behaviour. The host attaches the implementation to a
 * context and its view, then notifies it of page loading, titles and fullscreen changes. It asks
 * the implementation to decide on URL overrides, request interception and back-key handling, and
 * the boolean methods return that decision. Release, JS bridge and download-listener hooks
 * complete it.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.param.PostWapParamCreator;
import com.huawei.appgallery.agwebview.view.WebViewMenu;

import java.util.Map;

public interface WebViewCallback {
    // 设置navi回调
    void setClient(final WebNavigationCallback naviCallback);

    void onAttach(Context context);

    void onAddView(Context context, View webView, WebViewMenu navi);

    boolean shouldOverrideUrl(final Context context, final WebView webView, final String url);

    // 页面开始加载
    void onPageStart(String url);

    // 增加JS调用接口
    void addJsBridge(ShareActions bridge);

    void onReceivedTitle(String title, String from);

    // 页面结束加载回调
    void onPageFinished(WebView webView , String loadUrl);

    // 请求拦截
    void onRequestIntercept(Context context, WebView webView, String loadUrl, Map<String, String> map, String s);

    // 判断是否拦截返回
    boolean shouldInterceptBack(Context context);

    void setFullscreen(boolean isFullscreen);

    void releaseWebView(WebView webView);

    void setDownloadListener(PostWapParamCreator newListener);

}
