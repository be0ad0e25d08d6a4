package com.huawei.appgallery.detail.detailcard.card.reserveappwapdetailsixelementcard;

import com.huawei.appgallery.detail.detailcard.card.appdetailaboutcardv3.DetailAboutBeanV3;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * Bean of the reserved app's six-element card: the card's app plus the app information that the
 * order query returned (developer, version, privacy and permission), in the about card's form.
 */
public class ReserveAppWapDetailSixElementCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = 1L;

    @NetworkTransmission
    private DetailAboutBeanV3 orderAppInfo;

    public DetailAboutBeanV3 getOrderAppInfo() {
        return orderAppInfo;
    }

    public void setOrderAppInfo(DetailAboutBeanV3 orderAppInfo) {
        this.orderAppInfo = orderAppInfo;
    }
}
