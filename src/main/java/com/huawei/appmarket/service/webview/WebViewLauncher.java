/*
 * Static shortcuts that resolve the WebViewService implementation through InterfaceBusManager on
 * each call and forward the context and URL to it; the second one also passes a method string.
 */
package com.huawei.appmarket.service.webview;

import android.content.Context;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;


public class WebViewLauncher {
    public static void startWebView(Context context, String url) {
        InterfaceBusManager.callMethod(WebViewService.class).startWebViewActivity(context, url);
    }

    public static void startWebViewWithExtra(Context context, String url, String method) {
        InterfaceBusManager.callMethod(WebViewService.class).startWebViewActivity(context, url, method);
    }
}
