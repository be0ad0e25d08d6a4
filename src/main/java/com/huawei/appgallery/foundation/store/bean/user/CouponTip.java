/*
 * Carries a coupon tip (its text, time and type) inside GetPersonalInfoResBean as the couponTip_
 * field.
 */
package com.huawei.appgallery.foundation.store.bean.user;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class CouponTip extends JsonBean {
    /**
     * This is the tipType value for a new coupon, though this class itself never compares against
     * it.
     */
    public static final int NEW_COUPON = 1;
    private String tipText_;
    private long tipTime_;
    /**
     * tipType is the only field with the NetworkTransmission annotation and the only one without a
     * trailing underscore.
     */
    @NetworkTransmission
    private int tipType;

    public String getTipText_() {
        return this.tipText_;
    }

    public void setTipText_(String tipText) {
        this.tipText_ = tipText;
    }

    public long getTipTime_() {
        return this.tipTime_;
    }

    public void setTipTime_(long tipTime) {
        this.tipTime_ = tipTime;
    }

    public int getTipType() {
        return this.tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }
}
