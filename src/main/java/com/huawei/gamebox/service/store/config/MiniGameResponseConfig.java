/*
 * Registers, through one static init call, the response bean class for each of four server method
 * names with ServerAgent, after ClientResponseRegistry.registerResponseTypes() runs first, then
 * passes seven more method names to ServerReqRegister.registerWhiteList.
 */
package com.huawei.gamebox.service.store.config;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appmarket.service.globe.bean.UserAuthResponse;
import com.huawei.appmarket.service.settings.bean.appsigns.QueryAppSignsResp;
import com.huawei.gamebox.service.settings.bean.sharelink.ShareLinkResBean;
import com.tortetia.litegames.ClientResponseRegistry;

public final class MiniGameResponseConfig {
    /**
     * Private constructor prevents instances, since init() is only called statically.
     */
    private MiniGameResponseConfig() {
    }

    public static void init() {
        ClientResponseRegistry.registerResponseTypes();

        // Each call pairs a method-name string with the bean class given to ServerAgent for it;
        // mgmtUserPrefer gets the base BaseResponseBean.
        ServerAgent.registerResponse("client.shareUrl", ShareLinkResBean.class);
        ServerAgent.registerResponse("client.getAppSigns", QueryAppSignsResp.class);
        ServerAgent.registerResponse("client.https.userAuth", UserAuthResponse.class);
        ServerAgent.registerResponse("client.user.mgmtUserPrefer", BaseResponseBean.class);

        // These names are only whitelisted; this method registers no response class for them.
        ServerReqRegister.registerWhiteList("client.front2");
        ServerReqRegister.registerWhiteList("client.getTabDetail");
        ServerReqRegister.registerWhiteList("client.uploadExposure");
        ServerReqRegister.registerWhiteList("client.operReport");
        ServerReqRegister.registerWhiteList("client.diffUpgrade2");
        ServerReqRegister.registerWhiteList("client.getConfigList");
        ServerReqRegister.registerWhiteList("client.integrateData");
    }
}
