/*
 * Server reply to the real-name query. Only isReal_ equal to REAL_NAME_VERIFIED (1) counts as
 * verified; every other value is treated as not verified.
 */
package com.huawei.appgallery.realname.impl;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * 实名认证应答bean
 */
public class RealNameResponse extends BaseResponseBean {
    public static final int REAL_NAME_VERIFIED = 1;
    private int isReal_;

    public int getIsReal_() {
        return isReal_;
    }

    public void setIsReal_(int isReal_) {
        this.isReal_ = isReal_;
    }
}
