/*
 * Request bean that sends one UserSwitchConfig to the server under client.gs.setUserSwitchConfig.
 * It is built like the get request, but registers the plain BaseResponseBean as its response, so
 * only the base response fields are parsed back.
 */
package com.huawei.appgallery.jointreqkit.api.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.UUID;

public class SetUserSwitchConfigRequest extends BaseGESJointRequestBean {
    public static final String API_METHOD_SET_USER_SWITCH_CONFIG = "client.gs.setUserSwitchConfig";
    private static final String TAG = "SetUserSwitchConfigRequest";

    static {
        // Registered in a static block, so the mapping exists as soon as the class loads and
        // before the first request is built.
        ServerReqRegister.registerResponse("client.gs.setUserSwitchConfig", BaseResponseBean.class);
    }

    @NetworkTransmission
    private UserSwitchConfig config;

    public SetUserSwitchConfigRequest() {
        setMethod_("client.gs.setUserSwitchConfig");
        // A new random id is set in every constructor call, so each request instance carries its
        // own id.
        setRequestId(createRequestId());
    }

    private static String createRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public UserSwitchConfig getConfig() {
        return this.config;
    }

    public void setConfig(UserSwitchConfig userSwitchConfig) {
        this.config = userSwitchConfig;
    }
}
