/*
 * Holds the two strings the developer row shows: the row title in name and the developer's name in
 * devName.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetaildevelopercard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class DetailDeveloperCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = -5853501642289418123L;
    
    /**
     * Nothing here checks either field, so either may be null or empty, and the card then hides
     * its row.
     */
    @NetworkTransmission
    private String name;

    @NetworkTransmission
    private String devName;

    public String getDevName() {
        return this.devName;
    }

    public String getName() {
        return this.name;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
