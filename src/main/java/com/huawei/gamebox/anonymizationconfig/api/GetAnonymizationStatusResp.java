/*
 * Response bean for a fetch of the anonymity switch. It carries one integer switch value, read
 * through getAnonSwitch.
 */
package com.huawei.gamebox.anonymizationconfig.api;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * 获取匿名开关返回
 */
public class GetAnonymizationStatusResp extends BaseResponseBean {
    /**
     * Starts at -1, so a response without this field reads as -1 rather than any value the server
     * sends.
     */
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private int anonSwitch = -1;

    public int getAnonSwitch() {
        return anonSwitch;
    }

    public void setAnonSwitch(int anonSwitch) {
        this.anonSwitch = anonSwitch;
    }
}
