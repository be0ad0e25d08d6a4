/*
 * Builds the "client.imeiDeviceToken" server request, which carries the app's package name and a
 * device token. The static block registers ImeiDeviceTokenResBean as the response type for that
 * method when the class loads.
 */
package com.huawei.appgallery.push.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ImeiDeviceTokenReqBean extends BaseRequestBean {
    public static final String APIMETHOD = "client.imeiDeviceToken";
    /**
     * Read from the application context each time a bean is constructed, so ApplicationWrapper
     * must already hold a context by then.
     */
    private String packageName_ = ApplicationWrapper.getInstance().getContext().getPackageName();
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String deviceToken_;

    static {
        ServerReqRegister.registerResponse(APIMETHOD, ImeiDeviceTokenResBean.class);
    }

    public ImeiDeviceTokenReqBean(String deviceToken) {
        setMethod_(APIMETHOD);
        this.deviceToken_ = deviceToken;
    }
}
