package com.huawei.appgallery.downloadengine.impl;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * One download server a split task was fetched from: its head (the server name it answered with)
 * and its IP. A list of these is written as a JSON array onto the session task's CDN server info.
 */
public class CdnServerInfo extends JsonBean {
    private String serverHead_;
    private String serverIp_;

    public void setServerHead_(String serverHead) {
        this.serverHead_ = serverHead;
    }

    public void setServerIp_(String serverIp) {
        this.serverIp_ = serverIp;
    }
}
