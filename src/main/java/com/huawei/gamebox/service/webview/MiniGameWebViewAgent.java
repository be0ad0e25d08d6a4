package com.huawei.gamebox.service.webview;

import com.huawei.appgallery.agwebview.api.WebViewPageInfo;
import com.tortetia.litegames.WebViewAgentConfig;

/**
 * Page info entry for the web view registry; the name comes from WebViewAgentConfig.
 */
public class MiniGameWebViewAgent implements WebViewPageInfo {
    @Override
    public String getPageName() {
        return WebViewAgentConfig.getAgentName();
    }

    @Override
    public String getPageUrl() {
        return " higame_detail";
    }
}
