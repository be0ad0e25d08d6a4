package com.huawei.appgallery.foundation.webview;

import android.content.Context;

import com.huawei.appmarket.service.webview.WebviewLauncher;

/**
 * {link=com.huawei.appmarket.service.webview.WebviewLauncher}
 */
public class WebViewUtil {

    /**
     * Forwards unchanged to WebviewLauncher; this overload also passes a page title.
     */
    public static void startWebviewActivity(Context context, String title, String url) {
        WebviewLauncher.startWebviewActivity(context, title, url);
    }

    public static void startWebviewActivity(Context context, String url) {
        WebviewLauncher.startWebviewActivity(context, url);
    }

}
