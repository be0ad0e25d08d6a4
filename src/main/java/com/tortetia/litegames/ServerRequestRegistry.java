package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appmarket.service.h5fastapp.signfree.bean.QueryAccountSummaryResponse;
import com.huawei.appmarket.service.h5fastapp.signfree.bean.QuerySignFreeSwitchResponse;
import com.huawei.appmarket.service.settings.bean.appsigns.QueryAppSignsResp;
import com.huawei.gamebox.service.store.bean.ThumbOperationResponse;
import com.huawei.gamebox.service.store.bean.thumb.QueryThumbListResponse;

public final class ServerRequestRegistry {
    public static void registerRequestTypes() {
        ClientResponseRegistry.registerResponseTypes();
        ServerRequestSender.registerResponse("client.getAppSigns", QueryAppSignsResp.class);
        ServerRequestSender.registerResponse("client.user.mgmtUserPrefer", BaseResponseBean.class);
        ServerRequestSender.registerResponse("client.gs.user.switch.config.set", BaseResponseBean.class);
        ServerRequestSender.registerResponse("client.gs.user.account.summary", QueryAccountSummaryResponse.class);
        ServerRequestSender.registerResponse("client.gs.user.switch.config.query", QuerySignFreeSwitchResponse.class);
        ServerRequestSender.registerResponse("client.gds.gdcs.thumbsUp", ThumbOperationResponse.class);
        ServerRequestSender.registerResponse("client.gds.gdcs.queryThumbList", QueryThumbListResponse.class);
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
