package com.huawei.gamebox.service.webview;

import com.huawei.appgallery.agwebview.api.WebViewPageInfo;
import com.huawei.appgallery.agwebview.api.IWebViewAgent;

/**
 * Page info entry for the web view registry: the global agent name and the detail agent marker.
 */
public class MiniGameWebViewAgent implements WebViewPageInfo {
    @Override
    public String getPageName() {
        return IWebViewAgent.HIGAME_AGENT_GLOBAL;
    }

    @Override
    public String getPageUrl() {
        return " higame_detail";
    }
}
