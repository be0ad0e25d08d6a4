package com.huawei.appmarket.service.share.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

/**
 * The share settings from the server: the landing page shared links open, and the channels the
 * share panel shows.
 */
public class ShareChannelInfo extends JsonBean {
    private String landingPage_;

    private List<ShareChannel> shareChannels_;

    public String getLandingPage() {
        return landingPage_;
    }

    public List<ShareChannel> getShareChannels() {
        return shareChannels_;
    }
}
