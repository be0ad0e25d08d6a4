/*
 * Response bean that extends the captcha response with the list of awards granted and a display
 * name for the award; both fields carry NetworkTransmission for the JSON kit and are exposed
 * through plain getters and setters.
 */
package com.huawei.appgallery.welfarecenter.business.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.welfarecenter.business.bean.response.SuccessAward;
import com.huawei.appgallery.welfarecenter.business.captchakit.bean.WelfareCenterCaptchaResp;

import java.util.List;

/**
 * This module is used for PROTOCOL.
 *
 */

public class WelfareCenterBusinessRespBean extends WelfareCenterCaptchaResp {

    /**
     * Stays null until it is set or filled from a response, so callers should check it before
     * iterating.
     */
    @NetworkTransmission
    private List<SuccessAward> successAwardList;

    @NetworkTransmission
    private String displayAwardName;

    public String getDisplayAwardName() {
        return displayAwardName;
    }

    public List<SuccessAward> getSuccessAwardList() {
        return successAwardList;
    }

    public void setDisplayAwardName(String displayAwardName) {
        this.displayAwardName = displayAwardName;
    }

    public void setSuccessAwardList(List<SuccessAward> successAwardList) {
        this.successAwardList = successAwardList;
    }
}
