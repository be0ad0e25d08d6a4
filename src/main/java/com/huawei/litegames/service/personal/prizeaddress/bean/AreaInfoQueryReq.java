/*
 * Request for the province, city and district tree, sending method client.getGovAreaInfo to the
 * server key "server.uc" with no other fields of its own.
 */
package com.huawei.litegames.service.personal.prizeaddress.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * 省市区查询请求
 */
public class AreaInfoQueryReq extends BaseRequestBean {
    public static final String APIMETHOD = "client.getGovAreaInfo";

    public AreaInfoQueryReq(){
        setMethod_(APIMETHOD);
        targetServer = "server.uc";
    }
}
