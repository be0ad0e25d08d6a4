package com.huawei.appmarket.service.webview;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class WebViewNavigator {

    /**
     * 打开WebView
     * 
     * @param context 上下文
     * @param url 跳转地址
     */
    public static void openWebView(Context context, String url) {
        // Dispatches to the WebViewService that registerServices put into InterfaceBusManager.
        InterfaceBusManager.callMethod(WebViewService.class).startWebViewActivity(context, url);
    }

    public static void openWebViewWithExtra(Context context, String url, String title) {
        InterfaceBusManager.callMethod(WebViewService.class).startWebViewActivity(context, url, title);
    }
}
