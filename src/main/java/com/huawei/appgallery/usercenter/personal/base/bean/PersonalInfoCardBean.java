/*
 * Card bean for the personal info card. It carries whether to show the member level, a coupon URL
 * and a target uri. The coupon and member-level accessors drop the trailing underscore of their
 * field names.
 */
package com.huawei.appgallery.usercenter.personal.base.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

public class PersonalInfoCardBean extends BaseCardBean {

    private boolean showMemberLevel_;
    private String couponUrl_;
    private String targeturi;

    public String getTargeturi() {
        return targeturi;
    }

    public void setTargeturi(String targeturi) {
        this.targeturi = targeturi;
    }

    public String getCouponUrl() {
        return couponUrl_;
    }

    public void setCouponUrl(String couponUrl) {
        couponUrl_ = couponUrl;
    }

    public boolean isShowMemberLevel() {
        return showMemberLevel_;
    }

    public void setShowMemberLevel(boolean showMemberLevel) {
        showMemberLevel_ = showMemberLevel;
    }
}
