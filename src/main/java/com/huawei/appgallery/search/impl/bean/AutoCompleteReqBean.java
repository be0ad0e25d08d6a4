/*
 * Builds the request for the auto-complete keyword call, whose method name is APIMETHOD. The
 * static block links that method to AutoCompleteResBean when the class loads. The constructor then
 * fills in the keyword, three flags fixed to "1", the service type and a device spec, and adds the
 * OAID when one is available.
 */
package com.huawei.appgallery.search.impl.bean;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.store.bean.spilt.DeviceSpec;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.OaidService;

/**
 * 自动补齐关键词请求类
 *
 */
public class AutoCompleteReqBean extends BaseRequestBean {
    public static final String APIMETHOD = "client.completeSearchWord";
    private static final String YES = "1";

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String keyword_;
    private String isCommendApp_;
    private String isSupportOrder_;
    private String supportCpt_;
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    // 移动广告Oaid
    private String oaid;



    static {
        // Runs once at class load, so the response type is registered before the first constructor
        // runs.
        ServerReqRegister.registerResponse(APIMETHOD, AutoCompleteResBean.class);
    }

    private DeviceSpec deviceSpecParams_;

    public AutoCompleteReqBean(String keyword, int type) {
        setMethod_(APIMETHOD);
        keyword_ = keyword;
        isCommendApp_ = YES;
        isSupportOrder_ = YES;
        supportCpt_ = YES;
        setServiceType_(type);
        setDeviceSpec();

        // A null or empty OAID leaves the field null rather than storing an empty string.
        String oaidTmp = InterfaceBusManager.callMethod(OaidService.class).getOaid();
        if (!TextUtils.isEmpty(oaidTmp)) {
            this.oaid = oaidTmp;
        }
    }

    private void setDeviceSpec() {
        Context context = ApplicationWrapper.getInstance().getContext();
        // Built from the application context held by ApplicationWrapper, with the base fields
        // marked as required.
        deviceSpecParams_ = new DeviceSpec.Builder(context).setBaseRequired(true).build();
    }


    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

}
