/*
 * Holds the privacy row's title in name and the policy link in privacyUrl. The card checks both
 * before showing the row and opens the link on tap.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailprivacycard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class DetailPrivacyCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = -5853501642289418123L;
    
    /**
     * Neither field is validated here, and a null or empty value makes the card hide the row.
     */
    @NetworkTransmission
    private String name;

    @NetworkTransmission
    private String privacyUrl;

    public String getName() {
        return this.name;
    }

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }
}
