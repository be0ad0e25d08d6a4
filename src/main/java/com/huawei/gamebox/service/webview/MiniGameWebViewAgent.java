package com.huawei.gamebox.service.webview;

import com.huawei.appgallery.agwebview.api.IWebViewAgent;

/**
 * The mini game's web view agent markers: the global, detail and buoy agents.
 */
public class MiniGameWebViewAgent implements IWebViewAgent {
    @Override
    public String getGlobalAgent() {
        return IWebViewAgent.HIGAME_AGENT_GLOBAL;
    }

    @Override
    public String getDetailAgent() {
        return IWebViewAgent.HIGAME_AGENT_DETAIL;
    }

    @Override
    public String getBuoyAgent() {
        return IWebViewAgent.HIGAME_AGENT_BUOY;
    }

    @Override
    public String getBuoyTabAgent() {
        return IWebViewAgent.HIGAME_AGENT_BUOY_TAB;
    }
}
