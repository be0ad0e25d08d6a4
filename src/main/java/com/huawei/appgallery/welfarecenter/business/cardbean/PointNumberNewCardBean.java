/*
 * Stores a single points figure with the same fields as PointDetailCardBean, except that a
 * disValue string takes the place of displayName. Unlike the list-based points bean it has no
 * filter override and holds one record directly.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class PointNumberNewCardBean extends BaseCardBean {
    @NetworkTransmission
    private String disValue;
    /**
     * Both int values stay 0 until their setters run; nothing here validates them or relates them
     * to disValue.
     */
    @NetworkTransmission
    private int expireResVal;
    @NetworkTransmission
    private int rgResVal;
    /**
     * ruleDetailUri is kept as a raw string, not parsed, so a malformed value passes through
     * unchanged.
     */
    @NetworkTransmission
    private String ruleDetailUri;
    @NetworkTransmission
    private String ruleDisplayText;

    public String getDisValue() {
        return this.disValue;
    }

    public int getExpireResVal() {
        return this.expireResVal;
    }

    public int getRgResVal() {
        return this.rgResVal;
    }

    public String getRuleDetailUri() {
        return this.ruleDetailUri;
    }

    public String getRuleDisplayText() {
        return this.ruleDisplayText;
    }

    public void setDisValue(String disValue) {
        this.disValue = disValue;
    }

    public void setExpireResVal(int expireResVal) {
        this.expireResVal = expireResVal;
    }

    public void setRgResVal(int rgResVal) {
        this.rgResVal = rgResVal;
    }

    public void setRuleDetailUri(String ruleDetailUri) {
        this.ruleDetailUri = ruleDetailUri;
    }

    public void setRuleDisplayText(String ruleDisplayText) {
        this.ruleDisplayText = ruleDisplayText;
    }
}
