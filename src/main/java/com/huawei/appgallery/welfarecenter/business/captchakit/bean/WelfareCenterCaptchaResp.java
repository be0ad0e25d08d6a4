/*
 * JSON response bean for the captcha call, holding the captcha type plus the challenge, hcg and
 * hct values. All four fields carry @NetworkTransmission, and the last three also carry the
 * PRIVACY security level.
 */
package com.huawei.appgallery.welfarecenter.business.captchakit.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class WelfareCenterCaptchaResp extends JsonBean {
    @NetworkTransmission
    private String captchaType;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String challenge;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String hcg;

    /**
     * Unlike CaptchaInitBean, which keeps hct as a long, it is a String here, so moving it between
     * the two beans needs a conversion.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String hct;

    public String getCaptchaType() { return captchaType; }

    public String getChallenge() { return challenge; }

    public String getHcg() { return hcg; }

    public String getHct() { return hct;}

    public void setCaptchaType(String captchaType) { this.captchaType = captchaType; }

    public void setChallenge(String challenge) { this.challenge = challenge; }

    public void setHcg(String hcg) { this.hcg = hcg; }

    public void setHct(String hct) { this.hct = hct; }
}
