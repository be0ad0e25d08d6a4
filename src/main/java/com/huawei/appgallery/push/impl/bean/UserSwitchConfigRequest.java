/*
 * Builds a "client.gs.setUserSwitchConfig" request that sets a switch status for a service type
 * and carries the push token in a JSON extInfo string. Construction sets the method and a fresh
 * request id. config stays null until setConfig is called, so it must be called before the request
 * is sent. The static block registers the plain BaseResponseBean as the response type, so no
 * request-specific reply fields are declared.
 */
package com.huawei.appgallery.push.impl.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jointreqkit.api.bean.BaseGESJointRequestBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.push.PushLog;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSwitchConfigRequest extends BaseGESJointRequestBean {
    public static final String API_METHOD_SET_USER_SWITCH_CONFIG = "client.gs.setUserSwitchConfig";
    public static final int PUSH_OFF = 0;
    public static final int PUSH_ON = 1;
    private static final String TAG = "UserSwitchConfigRequest";
    private static final String PARAM_PUSH_TOKEN = "pushToken";
    private static final int SWITCH_TYPE = 3;
    @NetworkTransmission
    private UserSwitchConfig config;

    /**
     * Serializable payload for the switch setting. setConfig fills all four fields, with
     * switchType fixed at SWITCH_TYPE.
     */
    public static class UserSwitchConfig extends JsonBean implements Serializable {
        @NetworkTransmission
        private String extInfo;
        @NetworkTransmission
        private int serviceType;
        @NetworkTransmission
        private int switchStatus;
        @NetworkTransmission
        private int switchType;

        public String getExtInfo() {
            return this.extInfo;
        }

        public int getServiceType() {
            return this.serviceType;
        }

        public int getSwitchStatus() {
            return this.switchStatus;
        }

        public int getSwitchType() {
            return this.switchType;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public void setSwitchStatus(int switchStatus) {
            this.switchStatus = switchStatus;
        }

        public void setSwitchType(int switchType) {
            this.switchType = switchType;
        }
    }

    static {
        ServerReqRegister.registerResponse(API_METHOD_SET_USER_SWITCH_CONFIG, BaseResponseBean.class);
    }

    public UserSwitchConfigRequest() {
        setMethod_(API_METHOD_SET_USER_SWITCH_CONFIG);
        setRequestId(createRequestId());
    }

    private static String createRequestId() {
        // Strips the four hyphens from a random UUID, leaving 32 hexadecimal characters. For
        // example, "123e4567-e89b-12d3-a456-426614174000" becomes
        // "123e4567e89b12d3a456426614174000".
        return UUID.randomUUID().toString().replace("-", "");
    }

    public UserSwitchConfig getConfig() {
        return this.config;
    }

    /**
     * switchStatus is expected to be PUSH_ON or PUSH_OFF, but any int is
     * stored. switchType is always 3. Each call replaces the previous
     * config.
     */
    public void setConfig(int serviceType, int switchStatus, String pushToken) {
        this.config = new UserSwitchConfig();
        this.config.setServiceType(serviceType);
        this.config.setSwitchType(SWITCH_TYPE);
        this.config.setSwitchStatus(switchStatus);
        // putOpt skips a null token, so extInfo becomes "{}" in that case, while token "abc" gives
        // {"pushToken":"abc"}.
        JSONObject extInfo = new JSONObject();
        try {
            extInfo.putOpt(PARAM_PUSH_TOKEN, pushToken);
        } catch (JSONException unused) {
            PushLog.LOG.w(TAG, "key and the value are both null.");
        }
        this.config.setExtInfo(extInfo.toString());
    }
}
