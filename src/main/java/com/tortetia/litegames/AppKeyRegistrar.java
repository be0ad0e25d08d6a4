/*
 * Registers AppKeyListResBean as the response type for "client.appKey" requests, so their replies
 * parse into that bean.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.share.bean.AppKeyListResBean;

public class AppKeyRegistrar {

    public static void registerAppKeyBean() {
        ServerReqRegister.registerResponse("client.appKey", AppKeyListResBean.class);
    }
}
