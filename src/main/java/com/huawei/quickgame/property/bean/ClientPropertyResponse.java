/*
 * Holds a parsed client-property reply made of a return code, a list of ConfigItem entries and an
 * ad-free right string, each marked for network transmission. isOK reports whether the return code
 * equals RESP_SUC.
 */
package com.huawei.quickgame.property.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.foundation.store.bean.clientproperty.ConfigItem;

import java.util.List;

public class ClientPropertyResponse {

    private static final int RESP_SUC = 0;

    @NetworkTransmission
    private int rtnCode = -1;

    @NetworkTransmission
    private List<ConfigItem> configItems;

    @NetworkTransmission
    private String adFreeRight;

    public int getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    public List<ConfigItem> getConfigItems() {
        return configItems;
    }

    public void setConfigItems(List<ConfigItem> configItems) {
        this.configItems = configItems;
    }

    public String getAdFreeRight() {
        return adFreeRight;
    }

    public void setAdFreeRight(String adFreeRight) {
        this.adFreeRight = adFreeRight;
    }

    public boolean isOK() {
        return this.rtnCode == RESP_SUC;
    }
}
