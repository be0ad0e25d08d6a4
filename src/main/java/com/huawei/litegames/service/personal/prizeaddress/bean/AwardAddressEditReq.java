/*
 * Same shape as the add request but for method client.gs.plgs.updateAwardAddress; the AddressInfo
 * it carries holds the id the form kept from bindAddressInfo. The static block registers plain
 * ResponseBean as the reply type when the class loads.
 */
package com.huawei.litegames.service.personal.prizeaddress.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

/**
 * 编辑收货地址请求
 */
public class AwardAddressEditReq extends BaseAddressReq {
    public static final String APIMETHOD = "client.gs.plgs.updateAwardAddress";
    private static final String GB_API = "gbClientApi";

    static {
        ServerReqRegister.registerResponse(APIMETHOD, ResponseBean.class);
    }

    public AwardAddressEditReq(AddressInfo addressInfo,String requestId){
        setMethod_(APIMETHOD);
        setStoreApi(GB_API);
        targetServer = "ges.url";
        this.addressInfo = addressInfo;
        this.requestId = requestId;
    }

}
