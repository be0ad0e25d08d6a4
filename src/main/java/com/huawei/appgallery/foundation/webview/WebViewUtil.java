/*
 * Static entry points that open a web page through the web-view navigator, either with just a URL
 * or with a URL and a title.
 */
package com.huawei.appgallery.foundation.webview;

import android.content.Context;

import com.huawei.appmarket.service.webview.WebViewNavigator;

/**
 * {link=com.huawei.appmarket.service.webview.WebViewNavigator}
 */
public class WebViewUtil {

    /**
     * Forwards to WebViewNavigator; this overload also passes a page title.
     */
    public static void startWebviewActivity(Context context, String title, String url) {
        // The navigator takes the URL before the title, the reverse of this method's parameter
        // order.
        WebViewNavigator.openWebViewWithExtra(context, url, title);
    }

    public static void startWebviewActivity(Context context, String url) {
        WebViewNavigator.openWebView(context, url);
    }

}
