/*
 * Carries one int award type, with a getter and setter, in a JsonBean that describes what a
 * successful claim returned.
 */
package com.huawei.appgallery.welfarecenter.business.bean.response;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * 领取成功返回的奖励类型
 *
 */
public class SuccessAward extends JsonBean {

    @NetworkTransmission
    private int awardType;

    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }
}
