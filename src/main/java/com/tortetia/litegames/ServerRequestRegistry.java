/*
 * Registers server API method names against the response bean classes used to parse their replies,
 * after first running ClientResponseRegistry.registerResponseTypes. It then calls
 * ServerResponseRegistry.clearCacheEntry for thirteen method names.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appgallery.splashscreen.impl.server.SplashInquiryRequestBean;
import com.huawei.appgallery.splashscreen.impl.server.SplashInquiryResponseBean;
import com.huawei.appmarket.service.h5fastapp.signfree.bean.QueryAccountSummaryResponse;
import com.huawei.appmarket.service.h5fastapp.signfree.bean.QuerySignFreeSwitchResponse;
import com.huawei.appmarket.service.settings.bean.appsigns.QueryAppSignsResp;
import com.huawei.gamebox.service.store.bean.ThumbOperationResponse;
import com.huawei.gamebox.service.store.bean.thumb.QueryThumbListResponse;

public final class ServerRequestRegistry {
    public static void registerRequestTypes() {
        ClientResponseRegistry.registerResponseTypes();
        ServerReqRegister.registerResponse("client.getAppSigns", QueryAppSignsResp.class);
        // The splash inquiry uses the method-name constant from its request bean, so request and
        // response share one name.
        ServerReqRegister.registerResponse(SplashInquiryRequestBean.APIMETHOD, SplashInquiryResponseBean.class);
        // These two methods map to the plain BaseResponseBean, so their replies are read only into
        // the base bean's fields.
        ServerReqRegister.registerResponse("client.user.mgmtUserPrefer", BaseResponseBean.class);
        ServerReqRegister.registerResponse("client.gs.user.switch.config.set", BaseResponseBean.class);
        ServerReqRegister.registerResponse("client.gs.user.account.summary", QueryAccountSummaryResponse.class);
        ServerReqRegister.registerResponse("client.gs.user.switch.config.query", QuerySignFreeSwitchResponse.class);
        ServerReqRegister.registerResponse("client.gds.gdcs.thumbsUp", ThumbOperationResponse.class);
        ServerReqRegister.registerResponse("client.gds.gdcs.queryThumbList", QueryThumbListResponse.class);
        // The clearCacheEntry calls come after every registerResponse call. Of the cleared names,
        // only client.getAppSigns is also registered in this method.
        ServerResponseRegistry.clearCacheEntry("client.front2");
        ServerResponseRegistry.clearCacheEntry("client.getTabDetail");
        ServerResponseRegistry.clearCacheEntry("client.uploadExposure");
        ServerResponseRegistry.clearCacheEntry("client.operReport");
        ServerResponseRegistry.clearCacheEntry("client.gs.operReport.v2");
        ServerResponseRegistry.clearCacheEntry("client.diffUpgrade2");
        ServerResponseRegistry.clearCacheEntry("client.getConfigList");
        ServerResponseRegistry.clearCacheEntry("client.integrateData");
        ServerResponseRegistry.clearCacheEntry("hmslite.loginWithAuthCode");
        ServerResponseRegistry.clearCacheEntry("hmslite.getUserInfo");
        ServerResponseRegistry.clearCacheEntry("client.getAppSigns");
        ServerResponseRegistry.clearCacheEntry("client.batchAppDetail");
        ServerResponseRegistry.clearCacheEntry("client.gs.get.ab.feature.config");
    }
}
