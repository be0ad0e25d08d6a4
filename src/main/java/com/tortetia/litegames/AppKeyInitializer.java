/*
 * Registers AppKeyListResBean as the response type for the client.appKey server method, so its
 * replies can be parsed into that bean.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.share.bean.AppKeyListResBean;

public class AppKeyInitializer {
    public static void init() {
        // 注册 client.appKey 请求的响应类型
        ServerReqRegister.registerResponse("client.appKey", AppKeyListResBean.class);
    }
}
