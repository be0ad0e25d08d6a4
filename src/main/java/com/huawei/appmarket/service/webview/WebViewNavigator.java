package com.huawei.appmarket.service.webview;

import android.content.Context;

import com.tortetia.litegames.MethodRegistry;

public class WebViewNavigator {

    /**
     * 打开WebView
     * 
     * @param context 上下文
     * @param url 跳转地址
     */
    public static void openWebView(Context context, String url) {
        // Dispatches to the WebViewLauncher that registerServices put into MethodRegistry.
        MethodRegistry.get(WebViewLauncher.class).startWebViewActivity(context, url);
    }

    public static void openWebViewWithExtra(Context context, String url, String title) {
        MethodRegistry.get(WebViewLauncher.class).startWebViewActivity(context, url, title);
    }
}
