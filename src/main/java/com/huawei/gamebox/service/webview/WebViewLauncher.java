/*
 * Looks up the WebViewRegistry of the "AGWebView" component, sets its debug mode from the preview
 * flavor flag, and registers MiniGameWebViewAgent as its protocol.
 */
package com.huawei.gamebox.service.webview;

import com.huawei.appgallery.agwebview.api.WebViewRegistry;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.FlavorsConfig;

public class WebViewLauncher {

    public static void register() {
        WebViewRegistry webViewRegistry = ComponentRepository.getRepository().lookup("AGWebView")
                .create(WebViewRegistry.class);
        webViewRegistry.setDebugMode(FlavorsConfig.isPreview());
        webViewRegistry.registerProtocol(MiniGameWebViewAgent.class);
    }
}
