/*
 * Looks up the AGWebView module's WebViewRegistry and calls its init, giving callers one static
 * entry point for that call.
 */
package com.huawei.appmarket.service.webview;

import com.huawei.appgallery.agwebview.api.WebViewRegistry;
import com.huawei.hmf.repository.ComponentRepository;

public class WebViewPreloader {

    public static void preload() {
        ComponentRepository repository = ComponentRepository.getRepository();
        WebViewRegistry webViewRegistry =
            repository.lookup("AGWebView").create(WebViewRegistry.class);
        webViewRegistry.init();
    }
}
