/*
 * Response to GetClientConfigReq, holding an ad-free right string and the returned ConfigItem
 * entries, each of which can be expanded with getValueMap.
 */
package com.huawei.appgallery.foundation.store.bean.clientproperty;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class GetClientConfigRsp extends BaseResponseBean {

    @NetworkTransmission
    private String adFreeRight;

    /**
     * Left null unless filled by deserialization or setConfigItems, so callers should check it
     * before iterating.
     */
    @NetworkTransmission
    private List<ConfigItem> configItems;

    public String getAdFreeRight() {
        return adFreeRight;
    }

    public List<ConfigItem> getConfigItems() {
        return configItems;
    }

    public void setAdFreeRight(String adFreeRight) {
        this.adFreeRight = adFreeRight;
    }

    public void setConfigItems(List<ConfigItem> configItems) {
        this.configItems = configItems;
    }
}
