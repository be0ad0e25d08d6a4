/*
 * Shared body of the add and edit requests: an AddressInfo marked as privacy-level data and a
 * request id, both marked for network transmission, which the subclass constructors fill.
 */
package com.huawei.litegames.service.personal.prizeaddress.bean;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class BaseAddressReq extends BaseRequestBean {
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    public AddressInfo addressInfo;

    @NetworkTransmission
    public String requestId;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    /**
     * Reads and writes this class's own requestId field, which is the one marked for transmission,
     * in place of the base class accessors.
     */
    @Override
    public String getRequestId() {
        return requestId;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
