/*
 * Looks up the AGWebView module, creates its WebViewConfig, gives it the shared WebViewSettings
 * instance and registers MiniGameWebViewAgent as an agent.
 */
package com.huawei.gamebox.service.webview;

import com.huawei.gamebox.ModuleManager;
import com.huawei.gamebox.WebViewConfig;
import com.huawei.gamebox.WebViewSettings;

public class WebViewRegistrar {

    public static void registerAgents() {
        WebViewConfig webViewConfig = ModuleManager.getInstance().lookup("AGWebView").create(WebViewConfig.class);
        webViewConfig.setSettings(WebViewSettings.getInstance());
        webViewConfig.addAgent(MiniGameWebViewAgent.class);
    }
}
