/*
 * Describes one points entry for display: a name, two int values, and a rule text with its detail
 * URI. It is the element type of PointNumberCardBean's list and only stores and returns what is
 * set on it.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class PointDetailCardBean extends BaseCardBean {
    @NetworkTransmission
    private String displayName;
    /**
     * expireResVal and rgResVal are plain ints defaulting to 0 when never set; the class attaches
     * no unit or range to them.
     */
    @NetworkTransmission
    private int expireResVal;
    @NetworkTransmission
    private int rgResVal;
    /**
     * The rule URI and its display text are independent strings; neither setter checks that the
     * other is present.
     */
    @NetworkTransmission
    private String ruleDetailUri;
    @NetworkTransmission
    private String ruleDisplayText;

    public String getDisplayName() {
        return this.displayName;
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

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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
