/*
 * Server response bean that adds the client IP reported for the device to the return code from
 * BaseResponseBean; toString prints both values.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.deviceip;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class DeviceIPResBean extends BaseResponseBean {

    static final int RTN_CODE_SUCCESS = 0;

    static final int RTN_CODE_FAIL = -1;

    private String clientIp_;

    public String getClientIp_() {
        return clientIp_;
    }

    public void setClientIp_(String clientIp_) {
        this.clientIp_ = clientIp_;
    }

    @Override
    public String toString(){
        return "rtnCode: " + getRtnCode_() + ", clientIP: " + getClientIp_();
    }
}
