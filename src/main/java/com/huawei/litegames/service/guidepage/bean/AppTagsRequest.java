/*
 * Server request that asks for the app tag list by its method name.
 */
package com.huawei.litegames.service.guidepage.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class AppTagsRequest extends BaseRequestBean {
    public static final String API_METHOD = "client.getAppTags";

    public AppTagsRequest() {
        setMethod_(API_METHOD);
    }

    /**
     * The static block runs once, when the class is first initialized. It registers
     * AppTagsResponse as the reply type for this method before any request object exists.
     */
    static
    {
        ServerReqRegister.registerResponse(API_METHOD, AppTagsResponse.class);
    }

}
