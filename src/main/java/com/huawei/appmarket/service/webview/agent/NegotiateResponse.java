package com.huawei.appmarket.service.webview.agent;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Answer to {@link NegotiateRequest}: the negotiated hcrId, empty when none was issued.
 */
public class NegotiateResponse extends BaseResponseBean {
    private String hcrId_;

    public String getHcrId_() {
        return hcrId_;
    }

    public void setHcrId_(String hcrId_) {
        this.hcrId_ = hcrId_;
    }
}
