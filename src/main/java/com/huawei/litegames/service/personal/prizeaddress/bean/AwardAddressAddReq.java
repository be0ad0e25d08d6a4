/*
 * Request that creates a prize address: the constructor sets the method name, the gbClientApi
 * store API and the "ges.url" server key, then fills the inherited address and request id fields.
 * The static block registers plain ResponseBean as this method's reply type when the class loads.
 */
package com.huawei.litegames.service.personal.prizeaddress.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

/**
 * 增加收货地址请求
 */
public class AwardAddressAddReq extends BaseAddressReq {
    public static final String APIMETHOD = "client.gs.plgs.createAwardAddress";
    private static final String GB_API = "gbClientApi";

    public AwardAddressAddReq(AddressInfo addressInfo,String requestId){
        setMethod_(APIMETHOD);
        setStoreApi(GB_API);
        targetServer = "ges.url";
        this.addressInfo = addressInfo;
        this.requestId = requestId;
    }

    static {
        ServerReqRegister.registerResponse(APIMETHOD, ResponseBean.class);
    }
}
