/*
 * Request bean that asks the server for a user's switch settings under the method
 * client.gs.getUserSwitchConfig, with a single UserSwitchConfig as its transmitted payload.
 */
package com.huawei.appgallery.jointreqkit.api.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.UUID;

public class GetUserSwitchConfigRequest extends BaseGESJointRequestBean {
    public static final String API_METHOD_SET_USER_SWITCH_CONFIG = "client.gs.getUserSwitchConfig";
    private static final String TAG = "GetUserSwitchConfigRequest";

    static {
        // Runs once when the class loads, so the request kit knows the response type for this
        // method before any instance is sent.
        ServerReqRegister.registerResponse("client.gs.getUserSwitchConfig", GetUserSwitchConfigResponse.class);
    }

    @NetworkTransmission
    private UserSwitchConfig config;

    public GetUserSwitchConfigRequest() {
        setMethod_("client.gs.getUserSwitchConfig");
        setRequestId(createRequestId());
    }

    /**
     * A random UUID with its four hyphens removed leaves a 32-character hex string, so each
     * instance gets its own id.
     */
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
