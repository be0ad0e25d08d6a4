/*
 * Registers server method names with ServerReqRegister through one static method and keeps no
 * state of its own. Response registrations bind each name to the bean class its reply is read
 * into, and whitelist registrations pass bare names with no class. There are seven response
 * mappings and thirteen whitelist names, and client.getAppSigns is the only name that appears in
 * both groups.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appmarket.service.h5fastapp.signfree.bean.QueryAccountSummaryResponse;
import com.huawei.appmarket.service.h5fastapp.signfree.bean.QuerySignFreeSwitchResponse;
import com.huawei.appmarket.service.settings.bean.appsigns.QueryAppSignsResp;
import com.huawei.gamebox.service.store.bean.ThumbOperationResponse;
import com.huawei.gamebox.service.store.bean.thumb.QueryThumbListResponse;

public final class ServerApiRegistry {
   /**
    * The base client responses (ClientResponseRegistrar) are registered first. Each
    * registerResponse call pairs a method name with the response class used for it.
    */
   public static void registerApis() {
      ClientResponseRegistrar.registerClientReports();
      ServerReqRegister.registerResponse("client.getAppSigns", QueryAppSignsResp.class);
      // This name and client.gs.user.switch.config.set use the base BaseResponseBean rather than a
      // dedicated subclass.
      ServerReqRegister.registerResponse("client.user.mgmtUserPrefer", BaseResponseBean.class);
      ServerReqRegister.registerResponse("client.gs.user.switch.config.set", BaseResponseBean.class);
      // Both sign-free calls, the account summary and the switch config query, read their replies
      // into beans from the signfree bean package.
      ServerReqRegister.registerResponse("client.gs.user.account.summary", QueryAccountSummaryResponse.class);
      ServerReqRegister.registerResponse("client.gs.user.switch.config.query", QuerySignFreeSwitchResponse.class);
      // Both gdcs thumb calls have their own response beans, one for the thumbs-up operation and
      // one for the thumb list query.
      ServerReqRegister.registerResponse("client.gds.gdcs.thumbsUp", ThumbOperationResponse.class);
      ServerReqRegister.registerResponse("client.gds.gdcs.queryThumbList", QueryThumbListResponse.class);

      // These names are passed one by one to registerWhiteList(). client.getAppSigns also appears in the list
      // above.
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.front2");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.getTabDetail");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.uploadExposure");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.operReport");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.gs.operReport.v2");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.diffUpgrade2");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.getConfigList");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.integrateData");
      // The two hmslite names are the only ones in this method without the client. prefix.
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("hmslite.loginWithAuthCode");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("hmslite.getUserInfo");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.getAppSigns");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.batchAppDetail");
      com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerWhiteList("client.gs.get.ab.feature.config");
   }
}
