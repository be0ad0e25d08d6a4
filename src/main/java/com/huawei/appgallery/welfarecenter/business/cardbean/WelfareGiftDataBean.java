/*
 * Plain JSON bean for gift details with the same fields as GiftClaimCardBean: an app's name, icon,
 * package name and brief description, plus its gifts as WelfareGiftItemBean entries. Unlike that
 * card bean, it extends JsonBean and not the card bean base class.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

/**
 * 免费好礼详情数据Bean
 *
 */
public class WelfareGiftDataBean extends JsonBean {
    @NetworkTransmission
    private String briefDesc;

    @NetworkTransmission
    private List<WelfareGiftItemBean> giftList;

    @NetworkTransmission
    private String icon;

    @NetworkTransmission
    private String name;

    @NetworkTransmission
    private String pkgName;

    public String getBriefDesc() {
        return briefDesc;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<WelfareGiftItemBean> getGiftList() {
        return giftList;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setBriefDesc(String briefDesc) {
        this.briefDesc = briefDesc;
    }

    public void setGiftList(List<WelfareGiftItemBean> giftList) {
        this.giftList = giftList;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
