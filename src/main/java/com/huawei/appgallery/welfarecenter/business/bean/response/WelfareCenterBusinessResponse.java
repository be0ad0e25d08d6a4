/*
 * Wraps a welfare center business reply. BaseResponseBean supplies the common response fields such
 * as the return code, and data carries the business payload as a WelfareCenterBusinessRespBean.
 */
package com.huawei.appgallery.welfarecenter.business.bean.response;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appgallery.welfarecenter.business.bean.WelfareCenterBusinessRespBean;

/**
 * 福利中心业务接口bean
 *
 */
public class WelfareCenterBusinessResponse extends BaseResponseBean {

    @NetworkTransmission
    private WelfareCenterBusinessRespBean data;

    public WelfareCenterBusinessRespBean getData() {
        return data;
    }

    public void setData(WelfareCenterBusinessRespBean data) {
        this.data = data;
    }
}
