/*
 * Initializing here means only calling clearWebView on the market service's WebViewInitializer.
 */
package com.tortetia.litegames;

public class WebViewInitializer {

    public static void initialize() {
        com.huawei.appmarket.service.webview.WebViewInitializer.clearWebView();
    }
}
