/*
 * Response to a gift claim request that adds only the server's return message, rtnMsg, to the base
 * response bean.
 */
package com.huawei.appgallery.welfarecenter.business.bean.response;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * 免费好礼领取接口返回数据
 *
 */
public class AopClaimGiftRsp extends BaseResponseBean {
    /**
     * 服务端返回信息
     */
    @NetworkTransmission
    private String rtnMsg;

    public String getRtnMsg() {
        return rtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }
}
