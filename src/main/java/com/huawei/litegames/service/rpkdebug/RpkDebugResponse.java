package com.huawei.litegames.service.rpkdebug;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Answer to {@link RpkDebugReq}. token stays null when the server sent none.
 */
public class RpkDebugResponse extends BaseResponseBean {
    @NetworkTransmission
    private RpkDebugToken token;

    public RpkDebugToken getToken() {
        return token;
    }

    public void setToken(RpkDebugToken token) {
        this.token = token;
    }
}
