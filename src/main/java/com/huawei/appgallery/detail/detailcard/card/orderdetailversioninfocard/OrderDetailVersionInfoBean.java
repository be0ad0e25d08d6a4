/*
 * Card data for an order's version information, filled from network JSON through the
 * @NetworkTransmission fields: an AppOrderPermission, developer privacy info typed as
 * DetailServiceBean.AppDevInfo, the version name and an int flag named hasAppSixElements. The
 * accessors store and return values as given, without null checks or defaults; if never set,
 * hasAppSixElements stays at the Java default 0.
 */
package com.huawei.appgallery.detail.detailcard.card.orderdetailversioninfocard;

import com.huawei.appgallery.detail.detailcard.appdetailservicecard.DetailServiceBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class OrderDetailVersionInfoBean extends BaseCardBean {
    @NetworkTransmission
    private AppOrderPermission appPermission;
    @NetworkTransmission
    private DetailServiceBean.AppDevInfo appPrivacy;
    @NetworkTransmission
    private String appVersionName;
    @NetworkTransmission
    private int hasAppSixElements;

    public AppOrderPermission getAppPermission() {
        return this.appPermission;
    }

    public DetailServiceBean.AppDevInfo getAppPrivacy() {
        return this.appPrivacy;
    }

    public String getAppVersionName() {
        return this.appVersionName;
    }

    public int getHasAppSixElements() {
        return this.hasAppSixElements;
    }

    public void setAppPermission(AppOrderPermission appOrderPermission) {
        this.appPermission = appOrderPermission;
    }

    public void setAppPrivacy(DetailServiceBean.AppDevInfo appDevInfo) {
        this.appPrivacy = appDevInfo;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setHasAppSixElements(int hasAppSixElements) {
        this.hasAppSixElements = hasAppSixElements;
    }
}
