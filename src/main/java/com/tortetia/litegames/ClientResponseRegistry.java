/*
 * Tells the server request kit which response class to use for the reply to each named client
 * method. A single static method first delegates to ClientResponseRegistrar.registerClientReports.
 * It then adds seven fixed pairings of method name to class through
 * ServerReqRegister.registerResponse, covering tab detail, user summary, push settings, the
 * recommend switch report, batch app detail, child config and government area info.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appmarket.framework.bean.operreport.ResultResponse;
import com.huawei.appmarket.service.account.control.ChildConfigRes;
import com.huawei.appmarket.service.webview.js.request.BatchAppDetailResponse;
import com.huawei.appmarket.service.settings.bean.pushset.UploadPushSettingRes;
import com.huawei.litegames.service.personal.prizeaddress.bean.AreaInfoQueryRes;

public class ClientResponseRegistry {

    /**
     * Maps each server method name to its response class. ClientResponseRegistrar adds its own
     * mappings first, then the personal-info, settings, detail, child-config and area lookups
     * follow.
     */
    public static void registerResponseTypes() {
        // The registrar's entries are registered before the seven below, so any key both register
        // is registered here last.
        ClientResponseRegistrar.registerClientReports();
        ServerReqRegister.registerResponse("client.user.getTabDetail",
                DetailResponse.class);
        ServerReqRegister.registerResponse("client.user.summary",
                GetPersonalInfoResBean.class);
        ServerReqRegister.registerResponse("client.uploadSetting",
                UploadPushSettingRes.class);
        // The recommend switch report reply is read only as the generic ResultResponse.
        ServerReqRegister.registerResponse("client.reportRecommendSwitch",
                ResultResponse.class);
        ServerReqRegister.registerResponse("client.batchAppDetail",
                BatchAppDetailResponse.class);
        ServerReqRegister.registerResponse("client.childConfig",
                ChildConfigRes.class);
        ServerReqRegister.registerResponse("client.getGovAreaInfo",
                AreaInfoQueryRes.class);
    }
}
