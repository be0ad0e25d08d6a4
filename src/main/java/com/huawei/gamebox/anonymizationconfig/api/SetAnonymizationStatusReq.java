/*
 * Request bean that sets the anonymity switch. It names its call through API_METHOD and carries
 * the switch value to send.
 */
package com.huawei.gamebox.anonymizationconfig.api;

import com.huawei.appgallery.forum.base.api.request.JGWHttpsReq;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

/**
 * 设置匿名开关请求
 */
public class SetAnonymizationStatusReq extends JGWHttpsReq {
    public static final String API_METHOD = "client.jfas.forum.anon.switch.set";

    /**
     * Defaults to -1 until setAnonSwitch is called, so a caller must set the desired value before
     * sending the request.
     */
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private int anonSwitch = -1;

    public int getAnonSwitch() {
        return anonSwitch;
    }

    /**
     * Returns API_METHOD, the call name this request reports to its base class.
     */
    @Override
    public String method() {
        return API_METHOD;
    }

    public void setAnonSwitch(int anonSwitch) {
        this.anonSwitch = anonSwitch;
    }
}
