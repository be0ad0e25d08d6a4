/*
 * Initializes the web view module by looking up the "AGWebView" component, creating its
 * AgWebViewApi and calling init.
 */
package com.huawei.appmarket.service.webview;

import com.huawei.appgallery.agwebview.api.AgWebViewApi;
import com.tortetia.litegames.ComponentRegistry;

public class WebViewModuleLoader {

    public static void initWebViewModule() {
        ComponentRegistry.getInstance().lookup("AGWebView").create(AgWebViewApi.class).init();
    }
}
