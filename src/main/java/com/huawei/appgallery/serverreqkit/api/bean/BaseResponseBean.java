package com.huawei.appgallery.serverreqkit.api.bean;

/**
 * Base of the store server's responses. The return code and description come from
 * {@link ResponseBean}; a response that keeps its own description field overrides
 * {@link #getRtnDesc()} and {@link #setRtnDesc(String)}.
 */
public class BaseResponseBean extends ResponseBean {
    public String getRtnDesc() {
        return getRtnDesc_();
    }

    public void setRtnDesc(String rtnDesc) {
        setRtnDesc_(rtnDesc);
    }
}
