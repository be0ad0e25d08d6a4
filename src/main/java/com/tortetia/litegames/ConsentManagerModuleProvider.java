package com.tortetia.litegames;

import com.huawei.appgallery.consentmanager.business.bean.StoreConsentQueryRequest;
import com.huawei.appgallery.consentmanager.business.bean.StoreConsentQueryResponse;
import com.huawei.appgallery.consentmanager.business.bean.StoreConsentSignRequest;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.hmf.services.ModuleProvider;

/**
 * Module provider of the "ConsentManager" module. It maps the store's consent methods to their
 * response classes, so ConsentManagerImpl2 gets a typed query response back.
 */
public class ConsentManagerModuleProvider extends ModuleProvider {
    @Override
    protected void initialize() {
        // The sign reply is only checked for success, so it uses the plain base response.
        ServerReqRegister.registerResponse(StoreConsentQueryRequest.APIMETHOD, StoreConsentQueryResponse.class);
        ServerReqRegister.registerResponse(StoreConsentSignRequest.APIMETHOD, BaseResponseBean.class);
    }
}
