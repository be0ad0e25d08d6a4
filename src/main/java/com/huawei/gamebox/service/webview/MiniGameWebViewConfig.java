/*
 * Configures the AGWebView component: it creates that component's webview config, applies the
 * flavor's SSL-error setting and registers the mini game webview agent.
 */
package com.huawei.gamebox.service.webview;

import com.huawei.appgallery.agwebview.api.IWebViewConfig;
import com.huawei.gamebox.service.configs.server.FlavorsConfig;
import com.huawei.hmf.repository.ComponentRepository;

public class MiniGameWebViewConfig {
    public static void init() {
        IWebViewConfig webViewConfig = ComponentRepository.getRepository().lookup("AGWebView")
                .create(IWebViewConfig.class);
        webViewConfig.setProcessOnSslError(FlavorsConfig.isProceedOnSslError());
        webViewConfig.registerWebViewAgent(MiniGameWebViewAgent.class);
     }
}
