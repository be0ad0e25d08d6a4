package com.huawei.appmarket.service.share.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * One share channel the server offers: its code and its place in the share panel.
 */
public class ShareChannel extends JsonBean {
    private int channelCode_;

    private int order_;

    public int getChannelCode() {
        return channelCode_;
    }

    public int getOrder() {
        return order_;
    }
}
