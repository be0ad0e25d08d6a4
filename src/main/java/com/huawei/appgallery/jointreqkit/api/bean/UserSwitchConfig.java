/*
 * Serializable JSON bean that describes one user switch: its type, its status, a service type and
 * an extra info string. Every field is marked for network transmission, and the bean is used both
 * as the payload of the get and set requests and as the list element in the get response.
 */
package com.huawei.appgallery.jointreqkit.api.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.foundation.application.AppStoreType;

import java.io.Serializable;

public class UserSwitchConfig extends JsonBean implements Serializable {
    /**
     * Tags extInfo with the privacy security level for the JSON kit's field-security handling,
     * unlike the other three fields.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String extInfo;
    @NetworkTransmission
    private int serviceType = AppStoreType.getDefaultServiceType();
    /**
     * switchStatus and switchType are plain ints that default to 0 until they are set.
     */
    @NetworkTransmission
    private int switchStatus;
    @NetworkTransmission
    private int switchType;

    public String getExtInfo() {
        return this.extInfo;
    }

    public int getServiceType() {
        return this.serviceType;
    }

    public int getSwitchStatus() {
        return this.switchStatus;
    }

    public int getSwitchType() {
        return this.switchType;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }
}
