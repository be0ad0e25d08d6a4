/*
 * Request bean for the server method "client.isUserReal" on the "clientApi" store. The static
 * block runs once when the class loads and registers RealNameResponse, so replies to this method
 * are parsed into that type.
 */
package com.huawei.appgallery.realname.impl;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * 实名认证请求bean
 */
public class RealNameRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.isUserReal";
    
    static {
        ServerReqRegister.registerResponse(APIMETHOD, RealNameResponse.class);
    }
    
    public RealNameRequest(){
        super.setMethod_(APIMETHOD);
        super.setStoreApi("clientApi");
    }
}
