package com.huawei.appmarket.service.webview;

import android.content.Context;

import com.tortetia.litegames.ServiceLoader;

public class WebViewLauncher {
    public static void startWebView(Context context, String url) {
        ServiceLoader.load(WebViewService.class).startWebViewActivity(context, url);
    }

    public static void startWebViewWithExtra(Context context, String url, String method) {
        ServiceLoader.load(WebViewService.class).startWebViewActivity(context, url, method);
    }
}
