/*
 * Card data for one app's gifts: the app's name, icon, package name and brief description, plus
 * the GiftClaimCardItemBean entries shown under it. It has the same fields as WelfareGiftDataBean
 * but is a card bean holding card item beans.
 */
package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class GiftClaimCardBean extends BaseCardBean {
    @NetworkTransmission
    private String briefDesc;

    @NetworkTransmission
    private List<GiftClaimCardItemBean> giftList;

    @NetworkTransmission
    private String icon;

    @NetworkTransmission
    private String name;

    @NetworkTransmission
    private String pkgName;

    public String getBriefDesc() {
        return briefDesc;
    }

    public void setBriefDesc(String briefDesc) {
        this.briefDesc = briefDesc;
    }

    /**
     * Returns the stored list itself, or null if it was never set; callers that change the list
     * change this bean.
     */
    public List<GiftClaimCardItemBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftClaimCardItemBean> giftList) {
        this.giftList = giftList;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
